/*
 * Plain row object for db_task. It holds one day's say-hello count, the time of the last hello and
 * two exit-related counters. StartActivity.openHome saves a default instance when no row exists
 * yet.
 */
package com.app.model.db;

import com.yy.util.db.annotation.sqlite.Table;

/**
 * Today's say-hello task and the exit counts, one row in db_task.
 */
@Table(name = "db_task")
public class DBTask {
	/** the day the hello count belongs to, yyyy-MM-dd */
	private String day;
	/** hellos said that day */
	private int showSayHelloDialogCount;
	/** yyyy-MM-dd HH:mm:ss */
	private String lastSayHelloTime;
	/**
	 * Exit count, 0 in a freshly created instance.
	 */
	private int exitTimes;
	/**
	 * Int used as a flag; 0 in a freshly created instance.
	 */
	private int isSeeAgain;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getShowSayHelloDialogCount() {
		return showSayHelloDialogCount;
	}

	public void setShowSayHelloDialogCount(int showSayHelloDialogCount) {
		this.showSayHelloDialogCount = showSayHelloDialogCount;
	}

	public String getLastSayHelloTime() {
		return lastSayHelloTime;
	}

	public void setLastSayHelloTime(String lastSayHelloTime) {
		this.lastSayHelloTime = lastSayHelloTime;
	}

	public int getExitTimes() {
		return exitTimes;
	}

	public void setExitTimes(int exitTimes) {
		this.exitTimes = exitTimes;
	}

	public int getIsSeeAgain() {
		return isSeeAgain;
	}

	public void setIsSeeAgain(int isSeeAgain) {
		this.isSeeAgain = isSeeAgain;
	}
}
