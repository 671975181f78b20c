/*
 * Presents any ResultSet as a dbcp DelegatingResultSet and forwards the typed getObject calls
 * straight to the wrapped set.
 */
package zalradex.db.comm;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.dbcp.DelegatingConnection;
import org.apache.commons.dbcp.DelegatingResultSet;

/**
 * 包装结果集,所有调用交给被包装的结果集
 */
public class ResultSetWrapper extends DelegatingResultSet {

  // DelegatingResultSet 要有一个父对象来记录跟踪,这里给一个不连数据库的 DelegatingConnection
  public ResultSetWrapper(ResultSet rs) {
    super(new DelegatingConnection(null), rs);
  }

  /**
   * Both typed overloads call the delegate directly, so conversion is whatever the wrapped driver
   * supports.
   */
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    return getDelegate().getObject(columnIndex, type);
  }

  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
    return getDelegate().getObject(columnLabel, type);
  }
}
