package com.yy.listener;

/**
 * Stand-in of the outside library's event: the app came to the foreground or left it.
 */
public class AppRunningStateEvent {
	private final boolean runningForeground;

	public AppRunningStateEvent(boolean runningForeground) {
		this.runningForeground = runningForeground;
	}

	public boolean isRunningForeground() {
		return runningForeground;
	}
}
