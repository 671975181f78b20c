/*
 * Keeps an ordered, growable array of sqlParam entries plus a count of the slots in use. addParam
 * appends, the getters look entries up by position or by name among the first count slots, and
 * clear empties the list. orderParams rebuilds the array to follow the comma-separated names given
 * earlier to setOrderStr, so setOrderStr must come first. Instances are serializable and pass to
 * and from procEjb.executeProc.
 */
package zalradex.db.comm;

import java.sql.Types;

/**
 * <p>Title: sql参数序列,用于存储参数,存储过程的出参</p>
 * <p>Description: </p>
 */

public final class sqlEjbParams
    implements java.io.Serializable {

  private sqlParam[] sqlParams;
  private int count = 0;
  /**
   * While this is null, orderParams leaves the array untouched.
   */
  private String orderStr = null;
  public sqlEjbParams() {
    this(8);
  }

  public sqlEjbParams(int initialSize) {
    sqlParams = new sqlParam[initialSize];
  }

  /**
   * 自定义的别名直接对应映射值上
   * @param sorder String
   */
  public void setOrderStr(String sorder) {
    orderStr=sorder;
  }
  public void orderParams() {
    if (orderStr!=null) {
      // Names are lowercased and split on commas with no trimming, and each is matched
      // case-insensitively. Params not named are dropped, and a missing name gets a VARCHAR
      // placeholder with a null value. Example: params A, B, C with order "c,x" become [C, x] with
      // count 2.
      String[] orders=orderStr.toLowerCase().split(",");
      sqlParam[] ordParams=new sqlParam[orders.length];
      sqlParam param=null;
      for(int i=0;i<orders.length;i++) {
        param=getSqlParamByName_lowCase(orders[i]);
        if (param!=null)
          ordParams[i]=param;
        else
          ordParams[i]=new sqlParam(orders[i],null,java.sql.Types.VARCHAR);
      }
      // The new array is sized exactly to the order count, so the next addParam grows it.
      sqlParams=new sqlParam[orders.length];
      System.arraycopy(ordParams,0,sqlParams,0,orders.length);
      count=orders.length;
      orders=null;
      ordParams=null;
    }
  }


  /**
   * 增加参数
   */
  public void addParam(String name, Object value, int sqlType, int scale,
                       int dir) {
    sqlParam param = new sqlParam(name, value, sqlType, scale, dir);
    this.addParam(param);
    param = null;
  }

  public void addParam(String name, Object value, int sqlType) {
    sqlParam param = new sqlParam(name, value, sqlType, 0, 0);
    this.addParam(param);
    param = null;
  }

  /**
   * 取序列的某个参数
   * @param index int
   * @return sqlParam
   */
  public final sqlParam getSqlParamAt(int index) {
    // An out-of-range index gives null rather than an exception.
    if (index < 0)
      return null;
    if (index >= count)
      return null;
    return this.sqlParams[index];
  }

  public final sqlParam getSqlParamByName_lowCase(String sname) {
    for (int i = 0; i < count; i++) {
      // Only the stored name is lowercased here, so callers must pass an already lowercase key;
      // the first match wins.
      if (sqlParams[i].name.toLowerCase().equals(sname))
        return sqlParams[i];
    }
    return null;
  }

  public final sqlParam getSqlParamByName(String sname) {
    for (int i = 0; i < count; i++) {
      if (sqlParams[i].name.equals(sname))
        return sqlParams[i];
    }
    return null;
  }

  /**
   * 取序列的大小
   * @return int
   */
  public int getCount() {
    return count;
  }

  /**
   * 清空序列
   */
  public void clear() {
    // Keeps the current capacity; only the count and the slot contents are reset.
    count = 0;
    for (int i = 0; i < sqlParams.length; i++)
      sqlParams[i] = null;
  }

  /**
   * 增加参数
   * @param param sqlParam
   */
  public void addParam(sqlParam param) {
    // A null param is skipped, and count stays unchanged.
    if (param == null)
      return;
    ensureCapacity(count + 1);
    sqlParams[count++] = param;
  }

  /**
   * 确保容量能有新增长度,否则新置空间
   * @param minCapacity int
   */
  private void ensureCapacity(int minCapacity) {
    int oldCapacity = this.sqlParams.length;
    if (minCapacity > oldCapacity) {
      sqlParam[] oldParams = sqlParams;
      // Grows by a fixed 3 slots. One step is enough because addParam asks for one more slot at a
      // time. Example: capacity 5 becomes 8 on the sixth add.
      int newCapacity = oldCapacity + 3;
      sqlParams = new sqlParam[newCapacity];
      System.arraycopy(oldParams, 0, sqlParams, 0, count);
      oldParams = null;
    }
  }
  /**
   * 测试
   * @param args String[]
   */
  public static void main(String[] args) {
    // Adds the same object seven times plus one more param, so count ends at 8 after one growth
    // from 5 to 8. Duplicates are stored, not merged.
    sqlEjbParams p = new sqlEjbParams(5);
    sqlParam param = null;
    param = new sqlParam("abc", "abc");
    p.addParam(param);
    p.addParam(param);
    p.addParam(param);
    p.addParam(param);
    p.addParam(param);
    p.addParam(param);
    p.addParam(param);
    p.addParam("abc", "abc", Types.CHAR);

    System.out.println(" all count:" + p.getCount());

    for (int i = 0; i < p.getCount(); i++) {
      System.out.println(i + ":");
      param = p.getSqlParamAt(i);
      if (param != null)
        System.out.print(param.getName());
    }
  }
}
