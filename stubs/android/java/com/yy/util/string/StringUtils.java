package com.yy.util.string;

/**
 * Stand-in of the outside library's string helper.
 */
public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
