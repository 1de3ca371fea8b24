/*
 * Each Context argument is ignored; onCBtn with a value records one name:value entry.
 */
package com.wbtech.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the analytics SDK: keeps what it is told and sends nothing.
 */
public class UmsAgent {
	private static final List<String> events = new ArrayList<String>();
	private static int pay;
	private static String endTime;

	public static synchronized void onCBtn(Context context, String name) {
		events.add(name);
	}

	public static synchronized void onCBtn(Context context, String name, String value) {
		events.add(name + ":" + value);
	}

	public static synchronized void onEvent(Context context, String name) {
		events.add(name);
	}

	public static void setPay(Context context, int isPay) {
		pay = isPay;
	}

	public static void onLeave(Context context) {
		onEvent(context, "leave");
	}

	public static String getEnd_time() {
		return endTime;
	}

	public static void setEnd_time(String time) {
		endTime = time;
	}
}
