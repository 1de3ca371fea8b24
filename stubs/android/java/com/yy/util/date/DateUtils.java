package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stand-in of the outside library's date helper.
 */
public class DateUtils {
	/**
	 * True while fewer than the given minutes have passed since the time ("yyyy-MM-dd HH:mm:ss");
	 * an empty or unreadable time gives false.
	 */
	public static boolean isTimeMatch(String time, int minutes) {
		if (time == null || time.length() == 0) {
			return false;
		}
		try {
			long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
			return System.currentTimeMillis() - then < minutes * 60 * 1000L;
		} catch (ParseException e) {
			return false;
		}
	}
}
