/*
 * Static helpers convert date strings in year-month-day form to java.util.Date, java.sql.Date,
 * Timestamp and Calendar values, and turn the current time or a given value back into text.
 * Strings are parsed in one of two ways. One way uses a SimpleDateFormat with pattern yyyy-MM-dd
 * HH:mm:ss, which also accepts unpadded fields. The other reads fixed-position substrings and
 * needs zero-padded input. No state is shared: each call builds its own formatter or calendar in
 * the default time zone, so the methods can be called in any order.
 */
package zalradex.fun;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Has only static methods; the constructor does nothing and is needed only by main.
 */
public class dateBean {

	public dateBean() {

	}

	/**
	 * 把字符串类型日期 转换为 Sql.Date类型。
	 * <p>
	 * 如果为空或无法解析，则返回null。
	 * 长度小于11个字符（年-月-日）自动补00:00:00 时间。其他格式必须统一年-月-日 时：分：秒，如：1999-12-01 8:1:9 不能省略不写。
	 * 否则无法解析回来。
	 * <p>
	 * 
	 * @param sqlDate
	 *            字符串格式日期
	 * 
	 * @return Date 返回日期NULL表示出错
	 */
	public static Date strToSqlDate(String sqlDate) {
		// Null and empty input return null before any formatter is built.
		if (null == sqlDate || sqlDate.length() < 1) {
			return null;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Ten characters or fewer is treated as a bare date, so "1999-12-01" becomes
			// "1999-12-01 00:00:00" and the one full pattern can parse it; unpadded dates such as
			// "1999-1-1" are widened the same way.
			if (sqlDate.length() < 11) {
				sqlDate = sqlDate + " 00:00:00";
			}
			try {
				// A ParseException from text that does not fit the pattern is caught, printed and
				// turned into a null return, so callers must check for null.
				java.util.Date dDate = df.parse(sqlDate);
				long l = dDate.getTime();
				// The epoch milliseconds carry over unchanged, so the sql Date still holds the
				// parsed time of day internally.
				Date sDate = new Date(l);

				return sDate;
			} catch (Exception ex) {
				System.out.println("日期转换出错！" + ex.getMessage());
				return null;
			} finally {
				df = null;
			}
		}
	}

	/**
	 * 把字符串类型日期 转换为 Timestamp类型。
	 * <p>
	 * 如果为空或无法解析，则返回null。
	 * 长度小于11个字符（年-月-日）自动补00:00:00 时间。其他格式必须统一年-月-日 时：分：秒，如：1999-12-01 8:1:9 不能省略不写。
	 * 否则无法解析回来。
	 * <p>
	 * 
	 * @param sqlDate
	 *            字符串格式日期
	 * 
	 * @return Timestamp 返回日期NULL表示出错
	 */
	public static Timestamp strToTimestamp(String sqlDate) {
		if (null == sqlDate || sqlDate.length() < 1) {
			return null;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Same widening rule as strToSqlDate; only the result type differs.
			if (sqlDate.length() < 11) {
				sqlDate = sqlDate + " 00:00:00";
			}
			try {
				java.util.Date dDate = df.parse(sqlDate);
				long l = dDate.getTime();
				// Built from whole parsed seconds, the Timestamp has zero nanoseconds.
				Timestamp sDate = new Timestamp(l);

				return sDate;
			} catch (Exception ex) {
				System.out.println("日期转换出错！" + ex.getMessage());
				return null;
			} finally {
				df = null;
			}
		}
	}

	/**
	 * 把字符串类型日期 转换为 java.util.Date类型。
	 * <p>
	 * 如果为空，则返回null。
	 * 按固定位置截取，格式必须为 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss（补0），
	 * 长度不超过11个字符时时间取00:00:00。
	 * <p>
	 * 
	 * @param sqlDate
	 *            字符串格式日期
	 * @return Date 返回日期
	 */
	public static java.util.Date strToDate(String sqlDate) {
		if (null == sqlDate || sqlDate.length() < 1) {
			return null;
		} else {
			// set() leaves MILLISECOND alone, so it is cleared here: the result is a whole second.
			GregorianCalendar cDate = new GregorianCalendar();
			// Without this, the milliseconds of the current time would remain in the result.
			cDate.set(Calendar.MILLISECOND, 0);
			// Longer strings are read by fixed offsets: year 0-4, month 5-7, day 8-10, hour 11-13,
			// minute 14-16, second 17-19, so "2003-09-09 08:09:01" gives 2003, 9, 9, 8, 9, 1.
			// Unpadded input moves these offsets, and non-digits throw NumberFormatException
			// instead of returning null.
			if (sqlDate.length() > 11) {
				// Month minus one because Calendar months count from 0, so "09" becomes 8.
				cDate.set(Integer.parseInt(sqlDate.substring(0, 4)), Integer
						.parseInt(sqlDate.substring(5, 7)) - 1, Integer
						.parseInt(sqlDate.substring(8, 10)), Integer
						.parseInt(sqlDate.substring(11, 13)), Integer
						.parseInt(sqlDate.substring(14, 16)), Integer
						.parseInt(sqlDate.substring(17, 19)));

			} else {
				// Eleven characters or fewer: only the date is read and the time is set to
				// midnight; strings shorter than ten characters throw from substring.
				cDate.set(Integer.parseInt(sqlDate.substring(0, 4)), Integer
						.parseInt(sqlDate.substring(5, 7)) - 1, Integer
						.parseInt(sqlDate.substring(8, 10)), 0, 0, 0);

			}
			// getTime resolves the fields in the default time zone to an instant.
			return cDate.getTime();
		}
	}

	/**
	 * 把字符串类型日期 转换为 Calendar类型。
	 * <p>
	 * 如果为空，则返回null。
	 * 按固定位置截取，格式必须为 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss（补0），
	 * 长度不超过11个字符时时间取00:00:00。
	 * <p>
	 * 
	 * @param sqlDate
	 *            字符串格式日期
	 * @return Calendar 返回日期
	 */
	public static Calendar StrtoCalendar(String sqlDate) {
		if (null == sqlDate || sqlDate.length() < 1) {
			return null;
		} else {
			// As in strToDate, MILLISECOND is cleared, since set() leaves it alone.
			Calendar cDate = Calendar.getInstance();
			cDate.set(Calendar.MILLISECOND, 0);
			// Same fixed-offset rules as strToDate, but the calendar itself is returned, and the
			// caller may change it.
			if (sqlDate.length() > 11) {
				cDate.set(Integer.parseInt(sqlDate.substring(0, 4)), Integer
						.parseInt(sqlDate.substring(5, 7)) - 1, Integer
						.parseInt(sqlDate.substring(8, 10)), Integer
						.parseInt(sqlDate.substring(11, 13)), Integer
						.parseInt(sqlDate.substring(14, 16)), Integer
						.parseInt(sqlDate.substring(17, 19)));

			} else {
				cDate.set(Integer.parseInt(sqlDate.substring(0, 4)), Integer
						.parseInt(sqlDate.substring(5, 7)) - 1, Integer
						.parseInt(sqlDate.substring(8, 10)), 0, 0, 0);

			}
			return cDate;
		}
	}

	/**
	 * 输出当前日期+时间。格式为：yyyy-MM-dd HH:mm:ss（如：2003-09-09 08:09:01）。
	 * <p>
	 * 时分秒采用24小时制，各项<10时补0。
	 * 
	 * @return String 格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowDate() // 生成系统时间.
	{

		String strdate = "";
		// All six fields come from one Calendar snapshot, so they describe the same instant; MONTH
		// counts from 0, hence the added one.
		Calendar now = Calendar.getInstance();

		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int date = now.get(Calendar.DATE);
		int h = now.get(Calendar.HOUR_OF_DAY); // 采用24小时制
		int m = now.get(Calendar.MINUTE);
		int s = now.get(Calendar.SECOND);

		strdate = String.valueOf(year);
		strdate += "-";
		// Each field under 10 gets a leading zero so every part has a fixed width, for example
		// month 9 becomes "09".
		if (month < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(month);
		strdate += "-";
		if (date < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(date);
		strdate += " "; // 日期与时间之间一空格
		if (h < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(h);
		strdate += ":";
		if (m < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(m);
		strdate += ":";
		if (s < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(s);
		return strdate;
	}

	/**
	 * 输出当前日期。格式为： 年-月-日（如2003-09-09， 补0）
	 * 
	 * @return String 年-月-日（如2003-09-09， 补0）
	 */

	public static String getNowShortDate() {

		String strdate = "";
		// Same snapshot and padding as getNowDate, ending after the day.
		Calendar now = Calendar.getInstance();

		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int date = now.get(Calendar.DATE);

		strdate = String.valueOf(year);
		strdate += "-";
		if (month < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(month);
		strdate += "-";
		if (date < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(date);
		return strdate;
	}

	/**
	 * 格式化日期为 yyyy-MM-dd HH:mm:ss 格式，时间为00:00:00时只返回 yyyy-MM-dd。
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatDateToString(java.util.Date sDate) {
		if (null == sDate) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = df.format(sDate);
		df = null;

		// A time of exactly midnight is dropped, keeping the first ten characters: "2003-09-09
		// 00:00:00" becomes "2003-09-09". The test is > 0 because the match can only start after
		// the date.
		if (s.indexOf(" 00:00:00") > 0) {
			s = s.substring(0, 10);
		}
		return s;
	}

	/**
	 * 格式化日期为 yyyy-MM-dd HH:mm:ss 格式，时间为00:00:00时只返回 yyyy-MM-dd。
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatSqlDateToString(Date sDate) {
		if (null == sDate) {
			return "";
		}
		// A java.sql.Date is formatted like any java.util.Date, so the result matches
		// formatDateToString.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = df.format(sDate);
		df = null;
		if (s.indexOf(" 00:00:00") > 0) {
			s = s.substring(0, 10);
		}
		return s;
	}

	/**
	 * 格式化时间为 yyyy-MM-dd 格式
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatDateToShortString(java.util.Date sDate) {
		if (null == sDate) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = df.format(sDate);
		df = null;
		// The full pattern is formatted and then cut to yyyy-MM-dd, which is the first ten
		// characters for four-digit years.
		return s.substring(0, 10);
	}

	/**
	 * 格式化时间为 yyyy-MM-dd 格式
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatSqlDateToShortString(Date sDate) {
		if (null == sDate) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = df.format(sDate);
		df = null;
		return s.substring(0, 10);
	}

	/**
	 * 格式化时间为 年-月-日 时:分:秒，各项不补0（如：2003-9-9 8:9:1）
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatCalendarToString(Calendar sDate) {
		String strdate = "";
		if (null == sDate) {
			return strdate;
		}

		int year = sDate.get(Calendar.YEAR);
		// 得到为实际年份
		int month = sDate.get(Calendar.MONTH) + 1;
		int date = sDate.get(Calendar.DATE);
		int h = sDate.get(Calendar.HOUR_OF_DAY);
		// 采用24小时制
		int m = sDate.get(Calendar.MINUTE);
		int s = sDate.get(Calendar.SECOND);

		// No padding, so 2003-09-09 08:09:01 comes out as "2003-9-9 8:9:1". The width varies, and
		// strToDate's fixed offsets cannot read the result back.
		strdate = String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(date) + " " + String.valueOf(h) + ":"
				+ String.valueOf(m) + ":" + String.valueOf(s);
		return strdate;
	}

	/**
	 * 格式化时间为 yyyy-MM-dd HH:mm:ss，各项补0
	 * 
	 * @param sDate 日期，为null时返回空字符串
	 * @return String
	 */
	public static String formatCalendarToYYYYMMDDHHMMSS(Calendar sDate) {
		String strdate = "";
		if (null == sDate) {
			return strdate;
		}

		int year = sDate.get(Calendar.YEAR);
		// 得到为实际年份
		int month = sDate.get(Calendar.MONTH) + 1;
		int date = sDate.get(Calendar.DATE);
		int h = sDate.get(Calendar.HOUR_OF_DAY);
		// 采用24小时制
		int m = sDate.get(Calendar.MINUTE);
		int s = sDate.get(Calendar.SECOND);

		// Unlike formatCalendarToString, every field under 10 is zero-padded, so the output has
		// the fixed layout that strToDate and StrtoCalendar read.
		strdate = String.valueOf(year);
		strdate += "-";
		if (month < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(month);
		strdate += "-";
		if (date < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(date);
		strdate += " "; // 日期与时间之间一空格
		if (h < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(h);
		strdate += ":";
		if (m < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(m);
		strdate += ":";
		if (s < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(s);
		return strdate;
	}

	/**
	 * 把字符串日期格式化为 yyyyMMddHHmmss 字符串，各项补0，如19991015082503。
	 * 长度在6到10个字符之间的日期自动补00:00:00 时间。为空或无法解析时返回空字符串。
	 * <p>
	 * 
	 * @param sDate
	 *            以 字符串 "yyyy-MM-dd HH:mm:ss" 如："2002-9-8 7:5:1" 格式为例。
	 * @return String
	 */
	public static String formatDateToYYYYMMDDHHMMSS(String sDate) {
		String strdate = "";
		if (null == sDate) {
			return strdate;
		}
		// Only lengths 6 to 10 are widened to midnight, so "2003-2-9" becomes "2003-2-9 00:00:00".
		// An empty string is not widened; it fails in parse and returns the empty string.
		if (sDate.length() <= 10 && sDate.length() >= 6) {
			sDate += " 00:00:00";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date now = null;
		try {
			now = df.parse(sDate);
		} catch (Exception ex) {
			// On failure the message is printed without a newline and the empty string is
			// returned.
			System.out.print("日期转化失败!" + ex.getMessage());
			return strdate;
		}

		// Date's getters give years since 1900 and months from 0, hence the offsets. They read the
		// default time zone, as the parse did.
		int year = now.getYear() + 1900;
		// 得到为实际年份
		int month = now.getMonth() + 1;
		int date = now.getDate();
		int h = now.getHours();
		// 采用24小时制
		int m = now.getMinutes();
		int s = now.getSeconds();
		now = null;
		// Fields are joined with no separators, each padded to two digits, so "2003-12-9 8:41:40"
		// becomes "20031209084140".
		strdate = String.valueOf(year);
		if (month < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(month);
		if (date < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(date);
		if (h < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(h);
		if (m < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(m);
		if (s < 10) {
			strdate += "0";
		}
		strdate += String.valueOf(s);
		return strdate;
	}

	/**
	 * Prints sample conversions; the last two calls pass empty and null input, and each gives
	 * null.
	 */
	public static void main(String[] args) {
		new dateBean();
		System.out.println(getNowDate());
		System.out.println(formatDateToYYYYMMDDHHMMSS("2003-12-9 8:41:40"));
		System.out.println(formatDateToYYYYMMDDHHMMSS("2003-2-9"));

		String sdate = "2003-12-9 8:41:40";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date dDate = null;
		System.out.println("sdate:" + sdate);
		Calendar c = Calendar.getInstance();
		System.out.print(formatCalendarToString(c));
		dDate = new java.util.Date();
		System.out.println("formatDateToString:" + formatDateToString(dDate));
		try {
			dDate = df.parse(sdate);
		} catch (Exception ex) {
			System.out.print("日期转化失败!" + ex.getMessage());
		}
		Calendar cal = StrtoCalendar("");
		cal = StrtoCalendar(null);
	}
}
