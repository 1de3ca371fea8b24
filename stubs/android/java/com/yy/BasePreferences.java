package com.yy;

/**
 * Stand-in of the outside library's preferences: keeps the analytics time it is told.
 */
public class BasePreferences {
	private static final BasePreferences instance = new BasePreferences();
	private String umsPreTime;

	public static BasePreferences getInstance() {
		return instance;
	}

	public void setUmsPreTime(String umsPreTime) {
		this.umsPreTime = umsPreTime;
	}
}
