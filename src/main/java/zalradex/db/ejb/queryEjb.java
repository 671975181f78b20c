package zalradex.db.ejb;

import javax.ejb.Remote;

import zalradex.db.comm.pageRowSet;
import zalradex.db.comm.sqlEjbParams;

@Remote
public interface queryEjb {

  /**
   * 执行sql语句
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams SqlParams sql参数
   */
  public void executeSqL(String sDataSource, String sqlStr,
                         sqlEjbParams sqlParams);

  /**
   * 获取记录集,不分页
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams SqlParams sql参数
   * @return pageRowSet 结果参数集
   */
  public pageRowSet getRowSetByParamNoPage(String sDataSource,
                                           String sqlStr,
                                           sqlEjbParams sqlParams);

  /**
   * 模拟按某列取记录.获取记录集,不分页
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams sqlEjbParams sql语句参数
   * @return pageRowSet 结果参数集
   */
  public pageRowSet getRowSetByParamNoPage_GetRow(String sDataSource,
                                                  String sqlStr,
                                                  sqlEjbParams sqlParams);
  /**
   * 获取记录集
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams SqlParams sql参数
   * @param pageNo int 取第几批
   * @param pageSize int 批大小
   * @param rowStart int 当前批开始行
   * @param rowCount int 当前批结束行
   * @return pageRowSet 结果参数集
   */
  public pageRowSet getRowSetByParam(String sDataSource,
                                     String sqlStr,
                                     sqlEjbParams sqlParams, int pageNo,
                                     int pageSize, int rowStart, int rowCount);

  /**
   * 获取记录集,通过修改cacheResultSet裁减结果集.
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams SqlParams sql参数
   * @param pageNo int 取第几批
   * @param pageSize int 批大小
   * @param rowStart int 当前批开始行
   * @param rowCount int 当前批结束行
   * @return pageRowSet 结果参数集
   */
  public pageRowSet getRowSetByParam_ByCutResultSet(String sDataSource,
                                                    String sqlStr,
                                                    sqlEjbParams sqlParams,
                                                    int pageNo, int pageSize, int rowStart,
                                                    int rowCount);

  /**
   * 获取记录集,在制定开始位置处进行截断分页
   * @param sDataSource String 连接池
   * @param sqlStr String sql语句
   * @param sqlParams SqlParams sql参数
   * @param pageNo int 取第几批
   * @param pageSize int 批大小
   * @param rowStart int 当前批开始行
   * @param rowCount int 当前批结束行
   * @param rowPos int 开始分页的行位置
   * @return pageRowSet 结果参数集
   */
  public pageRowSet getRowSetByParamFormPos(String sDataSource,
                                            String sqlStr,
                                            sqlEjbParams sqlParams,
                                            int pageNo, int pageSize, int rowStart,
                                            int rowCount, int rowPos);
}
