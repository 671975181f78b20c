/*
 * Encodes text as GBK bytes and reads them back as ISO-8859-1, so each char carries one byte. Null
 * passes through unchanged.
 */
package zalradex.fun;

/**
 * 字符集转换
 */
public class charBean {

  /** 把文字转为GBK字节,每个字节成为一个字符 */
  public static String togbkChinese(String s) {
    if (s == null) return s;
    try {
      return new String(s.getBytes("GBK"), "ISO8859_1");
    } catch (java.io.UnsupportedEncodingException e) {
      return s;
    }
  }
}
