/*
 * Every call logs whatever DEBUG holds; a null message logs as null.
 */
package com.yy.util;

import android.util.Log;

/**
 * Stand-in of the outside library's logger over android.util.Log.
 */
public class LogUtils {
	public static boolean DEBUG = false;
	private static final String TAG = "app";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, Object msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
