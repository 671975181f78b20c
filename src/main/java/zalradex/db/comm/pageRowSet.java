/*
 * Extends the JDK cached row set with two plain integers, a total row count and a pack size, which
 * callers store and read back. It also adds accessors that read a column as a string, by name or
 * by index, and pass it to a static helper in dateBean or myreq. Neither integer is computed from
 * the rows held here.
 */
package zalradex.db.comm;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Date;

import zalradex.fun.dateBean;
import zalradex.myreq;

/**
 * <p>Title: 带分页的记录集</p>
 * <p>Description: 带记录总条数的记录集</p>
 */

public final class pageRowSet
    extends CachedRowSetImpl {
  /**
   * Pins the serialization version, since instances travel by value as results of the remote query
   * calls.
   */
  private static final long serialVersionUID = -2428499494799493040L;
  private int totalSize = 0; //所有数据的(符合过滤条件)条数
  /**
   * Defaults to 200 and is never checked, so a zero or negative size is stored as given.
   */
  private int packSize = 200; //分包的记录数

  /**
   * Declares SQLException because the implicit superclass constructor can throw it.
   */
  public pageRowSet() throws SQLException {

  }

  public void setTotalSize(int size) {
    totalSize = size;
  }

  public int getTotalSize() {
    return totalSize;
  }

  public void setPackSize(int size) {
    packSize = size;
  }

  /**
   * 获取8位字符串的日期
   * @param fieldName String 字段名
   * @return Date
   */
  public Date getDate8(String fieldName) throws Exception {
    return dateBean.strToDate(getString(fieldName));
  }

  public java.sql.Date getSqlDate8(String fieldName) throws Exception {
    // Calls the same helper as getSqlDate(String), so both return the same value for the same
    // column.
    return dateBean.strToSqlDate(getString(fieldName));
  }

  public String getDateString(String fieldName) throws Exception {
    return myreq.getDateStringByRowSet(getString(fieldName));
  }

  public String getDecString(String fieldName) throws Exception {
    return myreq.decStr(getString(fieldName));
  }

  public String getDecString(int index) throws Exception {
    return myreq.decStr(getString(index));
  }

  public java.sql.Date getSqlDate(String fieldName) throws Exception {
    return dateBean.strToSqlDate(getString(fieldName));
  }

  public java.sql.Timestamp getSqlTimestamp(String fieldName) throws Exception {
    return dateBean.strToTimestamp(getString(fieldName));
  }

  public java.sql.Date getSqlDate(int index) throws Exception {
    return dateBean.strToSqlDate(getString(index));
  }

  public java.sql.Timestamp getSqlTimestamp(int index) throws Exception {
    return dateBean.strToTimestamp(getString(index));
  }

  public String getFormatStr(int index) throws Exception {
    return myreq.formatStr(getString(index));
  }

  public String getFormatStr(String fieldName) throws Exception {
    return myreq.formatStr(getString(fieldName));
  }

  /**
   * 获取分包的记录数
   * @return int
   */
  public int getPackSize() {
    return packSize;
  }

  /**
   * 测试
   * @param args String[]
   */
  public static void main(String[] args) {

  }
}
