/*
 * Static helpers for yyyy-MM-dd date strings and calendar arithmetic, for rounding or truncating
 * floats and doubles, for percent text, and for editing a parameter map's time range in place.
 * Each call builds its own SimpleDateFormat or Calendar, so calls share no state. Week dates flow
 * from weekdatetodata through getWeekStartDate and getWeekEndDate. resetWeekTime shifts back the
 * values that calWeekTime wrote. Some parse failures are printed and returned as null, 0 or 31
 * instead of being thrown.
 */
package com.welvitor.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间工具方法
 */

public class DateUtil {
	public static void printMsg(String str) {
		System.out.println(DateUtil.stringToDate(""));
	}

	public static String getSystemTimeNow(String format) {
		SimpleDateFormat S = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		return S.format(date);
	}

	public static boolean iscontain(String str, String[] strList) {
		boolean ret = false;
		// Null or blank str, or a null or empty array, gives false; otherwise matching is exact
		// and case-sensitive.
		if (str == null || strList == null || str.trim().length() < 1 || strList.length < 1) {
			return false;
		}
		for (int i = 0; i < strList.length; i++) {
			if (str.equals(strList[i])) {
				ret = true;
				return ret;
			}
		}
		return ret;
	}

	public static void addStrToList(List<Map<String, String>> list, String coname, String con) {
		Map<String, String> map = new HashMap<String, String>();
		if (list != null) {
			if (list.size() >= 1) {
				boolean ret = false;
				for (int i = 0; i < list.size(); i++) {
					Map<String, String> str = list.get(i);
					// Null or empty maps and empty stored values are skipped, so an empty con
					// never counts as a duplicate and is always appended.
					if (str != null && str.size() > 0) {
						String str1 = str.get(coname);
						if (str1 != null && str1.length() > 0) {
							if (str1.equals(con)) {
								ret = true;
							}
						}
					}
				}
				map.put(coname, con);
				if (ret == false) {
					list.add(map);
				}
			} else {
				map.put(coname, con);
				list.add(map);
			}
		}

	}

	/**
	 * Truncates by cutting the decimal string instead of rounding: 3.14159f with index 2 finds the
	 * point at 1 and keeps substring(0, 4), "3.14"; a negative index falls back to 2.
	 */
	public static float suffix(float price, int index) {
		if (index < 0) {
			index = 2;
		}
		String priceStr = new StringBuilder().append(price).toString();
		int len = priceStr.indexOf(".");
		if ((len > 0) && (priceStr.length() - len > index)) {
			price = Float.parseFloat(priceStr.substring(0, len + index + 1));
		}
		return price;
	}

	public static float suffixs(float price, int index) {
		return suffix(price, index);
	}

	public static float suffix(float price) {
		return suffix(price, 2);
	}

	public static float suffix(String price, int index) {
		float p = Float.parseFloat(price);
		return suffix(p, index);
	}

	/**
	 * Rounds half up through whole hundredths: 1.236 becomes 123.6, then 124, then 1.24.
	 */
	static public double getDoubleTwoSuffix(double value) {
		value = value * 100;
		value = Math.round(value);
		value = value / 100;
		return value;
	}

	static public float getFloatTwoSuffix(float value) {
		value = value * 100;
		// Math.round on a float returns an int, so hundredths beyond the int range are clamped.
		value = Math.round(value);
		value = value / 100;
		return value;
	}

	static public int getStringTwoStuffix1(String value) {
		// Rounds to two places and then drops the fraction, so "12.345" becomes 12.35, then 12,
		// then 1200.
		BigDecimal bd = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
		int bc = bd.toBigInteger().intValue();
		return bc * 100;
	}

	static public double getDoubleTwoStuffix(double value) {
		// DecimalFormat rounds half-even to three decimals before scaling, so 0.1234 gives "0.123"
		// and then about 12.3.
		DecimalFormat df = new DecimalFormat("0.000");
		String str = df.format(value);
		value = Double.parseDouble(str);
		value = value * 100;
		return value;
	}

	static public double getDoubleFourStuffix(double value) {
		DecimalFormat df = new DecimalFormat("0.000");
		String str = df.format(value);
		value = Double.parseDouble(str);
		value = (value / 100) * 100;
		return value;
	}

	static public double getDoubleTwoStuffix(Object value) {

		// DecimalFormat.format(Object) accepts only Number values; 0.1234 gives "0.12" and then
		// 12.
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(value);
		double d = Double.parseDouble(str);
		d = d * 100;
		d = Math.round(d);
		return d;
	}

	/**
	 * 
	 * @param obj
	 * @param index
	 *            小数点后几位
	 */
	static public String converToPercent(Object obj, int index) {
		String result = "-";
		// Null, empty or "-" input returns "-".
		if (obj != null && obj.toString().length() >= 1 && !obj.toString().equals("-")) {
			float s = Float.parseFloat(obj + "");
			// Truncating to index + 2 decimals before scaling leaves index decimals: 0.5 with
			// index 2 becomes 50.0, and "50.0" is kept whole because only two characters follow
			// the point.
			String str1 = new StringBuilder().append(suffix(s, index + 2) * 100).toString();
			int len = str1.indexOf(".");
			if ((len > 0) && (str1.length() - len > index)) {
				str1 = str1.substring(0, len + index + 1);
			}
			result = str1 + "%";
		}
		return result;
	}

	static public float test(float v) {
		return Math.round(v * 100) / 100f;
	}

	static public String converToPercent(Object obj) {
		return converToPercent(obj, 2);
	}

	public static String getMonthStartTime(int year, int month) {
		return new StringBuilder().append(year).append("-").append(DateUtil.addZero(month + "")).append("-01")
				.toString();
	}

	public static String getMonthEndTime(int year, int month) {
		// The day comes from getDaysofMonth, 28 to 31, so it needs no padding.
		return new StringBuilder().append(year).append("-").append(DateUtil.addZero(month + "")).append("-")
				.append(getDaysofMonth(year, month)).toString();
	}

	public static String getWeekStartDate(int year, int month, int week_on_month, int setoff) {
		// setoff is shifted by one into weekdatetodata's day index, where 0 is Sunday.
		return weekdatetodata(year, month, week_on_month, setoff + 1);
	}

	public static String getWeekEndDate(int year, int month, int week_on_month, int setoff) {
		String date = weekdatetodata(year, month, week_on_month, setoff + 1);
		Date dateObj = stringToDate(date);
		Calendar c = Calendar.getInstance();
		c.setTime(dateObj);
		// Six days after the start gives a seven-day range.
		c.add(Calendar.DATE, 6);
		date = dateToString(c.getTime());
		return date;
	}

	public static String addZero(String date) {
		// Pads only one-character strings, so "3" becomes "03"; longer text passes through.
		if (date.length() < 2) {
			date = "0" + date;
		}
		return date;
	}

	/**
	 * 取得指定月份的天数
	 */
	public static int getDaysofMonth(int Year, int Month) {
		int days = 0;
		Calendar c = Calendar.getInstance();
		// 先置为1日，避免当前日期超出目标月份天数时月份被顺延
		c.set(Calendar.DAY_OF_MONTH, 1);
		// 以给定的年和月来设置此 Calendar 的时间值
		c.set(Calendar.YEAR, Year);
		// Month is 1-based here but 0-based in Calendar; the lenient Calendar rolls 13 into
		// January of the next year.
		c.set(Calendar.MONTH, Month - 1);
		// 取得该月的最大天数
		days = c.getActualMaximum(c.DAY_OF_MONTH);
		return days;
	}

	/**
	 * 将"年 月 周 第几天"型转换为"年－月－日"型
	 * 
	 * @param year
	 *            int 年
	 * @param month
	 *            int 月
	 * @param weekOfMonth
	 *            int 月中的第几周
	 * @param dayOfWeek
	 *            int 第几天（0表示周日）
	 */
	public static String weekdatetodata(int year, int month, int weekOfMonth, int dayOfWeek) {
		Calendar c = Calendar.getInstance();
		// 对象的时间设置为这一年的这个月的第一天
		c.set(year, (month - 1), 1);
		// 取得该月第一天是星期几
		int iweekday = c.get(Calendar.DAY_OF_WEEK);
		// If the 1st is a Wednesday (4), week 1 with day 0 gives 4 + 0 + 0 + 1 = 5, the first
		// Sunday; week 0 moves the result back seven days.
		int sumday = 0;
		// 如果一个月的第一天是星期日
		if (iweekday == 1) {
			// When the 1st is a Sunday, week 1 with day 0 is the 1st itself.
			sumday = ((weekOfMonth - 1) * 7) + dayOfWeek + 1;
		} else {
			// 本月的第一天距离下周开始的天数：7-iweekday+1，+1是为了从星期天开始计算
			sumday = (7 - iweekday + 1) + ((weekOfMonth - 1) * 7) + dayOfWeek + 1;
		}
		// A lenient Calendar rolls a sumday past the month end, or below 1, into the adjacent
		// month.
		c.set(Calendar.DAY_OF_MONTH, sumday);
		SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
		return sf2.format(c.getTime());
	}

	public static Date stringToDate(String str) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		// On a parse failure the stack trace is printed and null is returned.
		try {
			date = f.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String dateToString(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(date);
	}

	/**
	 * 获取某年某月的最大天数，解析失败时返回31
	 * 
	 * @param year
	 * @param month
	 */
	public static int getMaxDay(String year, String month) {
		int iDay = 301;
		try {
			int iyear = Integer.parseInt(year);
			int imonth = Integer.parseInt(month);
			// Months outside 1 to 12 fall through to the February rule; non-numeric text reaches
			// the catch and gives 31.
			if (imonth == 1 || imonth == 3 || imonth == 5 || imonth == 7 || imonth == 8 || imonth == 10
					|| imonth == 12) {
				iDay = 31;
			} else if (imonth == 4 || imonth == 6 || imonth == 9 || imonth == 11) {
				iDay = 30;
			} else if (((iyear % 4 == 0) && (iyear % 100 != 0)) || (iyear % 400 == 0)) {
				iDay = 29;
			} else {
				iDay = 28;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				iDay = 31;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return iDay;
	}

	public static Date addDay(String date, int n) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Date dater = stringToDate(date);
		// Date.setDate rolls past month ends; text that stringToDate cannot parse leaves dater
		// null, so this line throws NullPointerException.
		dater.setDate(dater.getDate() + n);
		return dater;
	}

	/**
	 * @param param
	 *            提交过来的参数，时间格式yyyy-MM-dd。
	 *            按周查询时（MONTHORWEEK为1），将START_TIME设为END_TIME，
	 *            END_TIME设为END_TIME之后一天。
	 */
	public static void calWeekTime(Map<String, String> param) {
		String MONTHORWEEK = param.get("MONTHORWEEK");
		// The length test holds for any non-null string, so only a value of exactly "1" changes
		// the map.
		if (MONTHORWEEK != null && MONTHORWEEK.trim().trim().length() >= 0) {
			if (MONTHORWEEK.equals("1")) {
				// 切割时间
				String endTime = param.get("END_TIME").toString();
				// START_TIME takes END_TIME before END_TIME moves one day later: END_TIME day 10
				// gives START_TIME 10 and END_TIME 11.
				param.put("START_TIME", endTime);
				param.put("END_TIME", dateToString(addDay(param.get("END_TIME"), 1)));
			}
		}

	}

	/**
	 * 恢复因为在数据库查询的时候截取时间而修改的时间。
	 * */
	public static void resetWeekTime(Map<String, String> param) {
		String MONTHORWEEK = param.get("MONTHORWEEK");
		if (MONTHORWEEK != null && MONTHORWEEK.trim().trim().length() >= 0) {
			if (MONTHORWEEK.equals("1")) {
				String startTime = param.get("START_TIME").toString();
				String endTime = param.get("END_TIME").toString();
				// After calWeekTime, START_TIME 10 becomes 4 and END_TIME 11 goes back to 10,
				// giving the seven days that end at the original END_TIME.
				param.put("START_TIME", dateToString(addDay(startTime, -6)));
				param.put("END_TIME", dateToString(addDay(endTime, -1)));
			}
		}

	}

	public static long getTimeLong(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long time1 = 0;
		try {
			// A ParseException is printed and 0 is returned.
			time1 = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}

}
