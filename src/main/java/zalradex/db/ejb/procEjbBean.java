package zalradex.db.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

import zalradex.db.comm.sqlEjbParams;
import zalradex.db.server.procBean;
import zalradex.fun.ejbContext;

/**
 * <p>Title: 存储过程类</p>
 * <p>Description: 定义了几类操作的几个不同方法</p>
 */
@Stateless(name="procEjbBean")
@Remote
public class procEjbBean
    implements procEjb {
  SessionContext sessionContext;
  public procEjbBean() {

  }

  public void ejbCreate() throws CreateException {}

  public void ejbRemove() {}

  public void ejbActivate() {}

  public void ejbPassivate() {}

  public void setSessionContext(SessionContext sessionContext) {
    this.sessionContext = sessionContext;
  }

  /**
   * 执行存储过程
   * @param sDataSource String 连接池
   * @param procname String 存储过程名
   * @param  procParams sqlEjbParams 存储过程参数
   * @return sqlEjbParams 结果参数
   */
  public sqlEjbParams executeProc(String sDataSource, String procname,
                                  sqlEjbParams procParams) {
    sqlEjbParams reParams = null;
    procBean proc = new procBean();
    proc.setDataSource(sDataSource);
    try {
      proc.setProcName(procname);
      proc.setProcParams(procParams);
      reParams = proc.executeProc();
    }
    catch (Exception e) {
      throw new EJBException(e.getMessage());
    }
    finally {

      proc.closeProc();
      proc = null;
    }
    return reParams;
  }
  /**
   * 设置ejb端控制台日志输出
   * @param isLogSql boolean
   * @param isLogError boolean
   * @param gl_logSqlMinMs int
   * @param gl_logErrorMinNlevel int
   * @param gl_retrunRowNum int
   * @return boolean
   */
  public boolean setLogParam(boolean isLogSql,boolean isLogError, int gl_logSqlMinMs, int gl_logErrorMinNlevel, int gl_retrunRowNum){
    ejbContext.isLogSql=isLogSql;
    ejbContext.isLogError=isLogError;
    ejbContext.gl_logSqlMinMs=gl_logSqlMinMs;
    ejbContext.gl_logErrorMinNlevel=gl_logErrorMinNlevel;
    ejbContext.gl_retrunRowNum=gl_retrunRowNum;
    return true;
  }

}
