/*
 * Turns result-set strings into display text. Null becomes empty, date strings are parsed and
 * reformatted through dateBean, and numbers lose their trailing zeros.
 */
package zalradex;

import java.math.BigDecimal;

import zalradex.fun.dateBean;

/**
 * 结果集取值的格式化函数
 */
public class myreq {

  /** 空值返回空串 */
  public static String formatStr(String s) {
    if (s == null) return "";
    return s;
  }

  /** 日期字段的字符串(如 2004-04-07 12:01:08.0)按 dateBean.formatDateToString 的形式显示 */
  public static String getDateStringByRowSet(String s) {
    if (s == null || s.equals("")) return "";
    return dateBean.formatDateToString(dateBean.strToTimestamp(s));
  }

  /** 数字串以普通形式显示,去掉小数点后多余的零 */
  public static String decStr(String s) {
    if (s == null || s.equals("")) return "";
    try {
      // For example, "12.500" becomes "12.5" and "1E+3" becomes "1000". Text that is not a number
      // comes back unchanged.
      return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
    } catch (NumberFormatException e) {
      return s;
    }
  }
}
