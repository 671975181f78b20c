/*
 * Calls a stored procedure through a JDBC call escape with one placeholder per parameter. It binds
 * the inputs, registers the outputs, and copies the output values into a new sqlEjbParams. The
 * connection comes from connBean and is opened on first execute, and closeProc must follow to
 * release both the statement and the connection.
 */
package zalradex.db.server;

import java.sql.CallableStatement;

import zalradex.db.comm.connBean;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.comm.sqlParam;

/**
 *   使用方法:
 *      procBean proc =new procBean();
 *      proc.setProcName("tc_tools.proc_name");
 *      proc.addParam("lvnno",0,Types.BIGINT,2);
 *      sqlEjbParams re=proc.executeProc();
 *      proc.closeProc();
 *
 *   dir为0的参数为输入参数,其余的注册为输出参数,执行后返回所有输出参数的值
 */
public final class procBean
    extends connBean {

  private String procName = "";
  private sqlEjbParams procParams = null;
  private CallableStatement cstmt = null;

  /** 设置存储过程名称 */
  public void setProcName(String procname) {
    procName = procname;
  }

  /** 设置存储过程参数 */
  public void setProcParams(sqlEjbParams value) {
    procParams = value;
  }

  /** 创建一个新的参数对象用于设置参数 */
  public void initParams(int size) {
    procParams = new sqlEjbParams(size);
  }

  /** 新增一个参数 */
  public void addParam(String paramname, Object paramvalue, int sqlType, int dir) {
    // Adding a parameter before initParams creates a list of capacity 8, and a later initParams
    // replaces the whole list.
    if (procParams == null)
      initParams(8);
    // Scale is always 0 here. The last argument is the direction, where 0 means input.
    procParams.addParam(paramname, paramvalue, sqlType, 0, dir);
  }

  /** 新增一个参数 */
  public void addParam(String paramname, long paramvalue, int sqlType, int dir) {
    addParam(paramname, Long.valueOf(paramvalue), sqlType, dir);
  }

  /** 执行存储过程,返回输出参数 */
  public sqlEjbParams executeProc() throws Exception {
    if (getConn() == null) {
      if (!getConnection())
        throw new Exception("调用procBean.executeProc连接数据库失败!");
    }
    int n = 0;
    if (procParams != null) {
      // Parameters are ordered before counting, so placeholder i+1 always matches
      // getSqlParamAt(i).
      procParams.orderParams();
      n = procParams.getCount();
    }
    // For example, three parameters give "{call tc_tools.proc_name(?,?,?)}", and zero parameters
    // give "{call name()}".
    StringBuffer sql = new StringBuffer("{call ").append(procName).append("(");
    for (int i = 0; i < n; i++)
      sql.append(i == 0 ? "?" : ",?");
    sql.append(")}");
    try {
      cstmt = getConn().prepareCall(sql.toString());
      sqlParam param = null;
      for (int i = 0; i < n; i++) {
        param = procParams.getSqlParamAt(i);
        // Non-null values are bound even for output parameters, which lets in/out parameters carry
        // a value in. A null output is only registered.
        if (param.getValue() != null)
          cstmt.setObject(i + 1, param.getValue(), param.getSqlType());
        else if (param.getDirection() == 0)
          cstmt.setNull(i + 1, param.getSqlType());
        if (param.getDirection() != 0)
          cstmt.registerOutParameter(i + 1, param.getSqlType());
      }
      cstmt.execute();
      sqlEjbParams reParams = new sqlEjbParams(n);
      // Only parameters with a nonzero direction are returned, keeping their names, types and
      // scales.
      for (int i = 0; i < n; i++) {
        param = procParams.getSqlParamAt(i);
        if (param.getDirection() != 0)
          reParams.addParam(param.getName(), cstmt.getObject(i + 1), param.getSqlType(),
                            param.getScale(), param.getDirection());
      }
      return reParams;
    }
    catch (Exception sc) {
      // The JDBC error becomes a new Exception whose message is prefixed with the procedure name.
      throw new Exception("procBean.executeProc执行存储过程" + procName + "出错：" + sc.getMessage());
    }
  }

  /** 关闭语句和连接 */
  public void closeProc() {
    try {
      if (cstmt != null) {
        cstmt.close();
        // Clearing the field makes a second closeProc skip the statement. cleanup still runs even
        // if the close failed.
        cstmt = null;
      }
    }
    catch (Exception sc) {
      System.err.println("关闭存储过程出现异常：" + sc.getMessage());
    }
    cleanup();
  }
}
