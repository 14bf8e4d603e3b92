package com.welvitor.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the current month as text.
 */
public class DateUtils {

	public static String getCurrentMonthFirstDay(String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	public static String getCurrentMonthLastDay(String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	public static String getCurrentDateStr(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
	}
}
