package zalradex.db.ejb;

import javax.ejb.Remote;

import zalradex.db.comm.sqlEjbParams;

/**
 * <p>Title: 存储过程</p>
 * <p>Description: 定义了几类操作的几个不同方法</p>
 */
@Remote
public interface procEjb {

  /**
   * 执行存储过程
   * @param sDataSource String 连接池
   * @param procname String 存储过程名
   * @param procParams sqlEjbParams 存储过程参数
   * @return sqlEjbParams 结果参数
   */
  public sqlEjbParams executeProc(String sDataSource, String procname,
                                  sqlEjbParams procParams); //执行存储过程
  public boolean setLogParam(boolean isLogSql,boolean isLogError, int gl_logSqlMinMs, int gl_logErrorMinNlevel, int gl_retrunRowNum);

}
