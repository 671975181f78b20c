/*
 * Parses trimmed strings into int or BigDecimal. Null, blank or malformed input falls back to 0 or
 * null instead of throwing.
 */
package zalradex.fun;

import java.math.BigDecimal;

/**
 * 类型转换
 */
public class typeBean {

  /** 空串或非数字返回0 */
  public static int strToInt(String s) {
    try {
      return Integer.parseInt(s.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  /** 空串或非数字返回null */
  public static BigDecimal strToBigDecimal(String s) {
    try {
      return new BigDecimal(s.trim());
    } catch (Exception e) {
      return null;
    }
  }
}
