/*
 * Serializable holder for one SQL parameter: its name, value, java.sql.Types code, scale and
 * direction. The shorter constructors default the type to Types.OTHER and the scale and direction
 * to 0. Equality compares names only.
 */
package zalradex.db.comm;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * <p>Title: 单个sql参数</p>
 * <p>Description: </p>
 */

public final class sqlParam
    implements java.io.Serializable {
  /**
   * These fields are package-private, so sqlEjbParams reads names directly during lookups.
   */
  String name;
  Object value;
  int sqlType;
  int scale;
  int direction;

  public sqlParam(String name, Object value) {
    this(name, value, Types.OTHER);
  }

  public sqlParam(String name, Object value, int sqlType) {
    this(name, value, sqlType, 0);
  }

  public sqlParam(String name, Object value, int sqlType, int scale) {
    this.name = name;
    this.value = value;
    this.sqlType = sqlType;
    this.scale = scale;
    this.direction = 0;
  }

  public sqlParam(String name, Object value, int sqlType, int scale,
                  int direction) {
    this.name = name;
    this.value = value;
    this.sqlType = sqlType;
    this.scale = scale;
    this.direction = direction;
  }

  public int getScale() {
    return scale;
  }

  public int getSqlType() {
    return sqlType;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  /**
   * A null value gives an empty string.
   */
  public String getString() {
    if (value != null)
      return value.toString();
    else
      return "";
  }

  public java.math.BigDecimal getBigDecimal() {
    // Builds from toString, so an Integer 12 gives 12, while a non-numeric value throws
    // NumberFormatException.
    if (value != null)
      return new BigDecimal(value.toString());
    else
      return null;
  }

  public int getDirection() {
    return direction;
  }

  public boolean equals(final Object obj) {
    if (obj != null && getClass().isInstance(obj)) {
      final sqlParam bp = (sqlParam) obj;
      // Value, type, scale and direction are ignored.
      if (this.name.equals(bp.name))
        return true;
    }
    return false;
  }
}
