/*
 * Keeps the bus together with the application instance it was built for, and builds a new one when
 * YYApplication.getInstance returns a different object. getDefault is synchronized, so two threads
 * cannot each build their own bus.
 */
package com.app.util;

import com.app.YYApplication;

import de.greenrobot.event.EventBus;

/**
 * The application's event bus (EventBus 2).
 */
public class EventBusHelper {
	private static EventBus bus;
	private static YYApplication owner;

	/**
	 * One bus per application, so a new application starts with no subscribers.
	 */
	public static synchronized EventBus getDefault() {
		if (bus == null || owner != YYApplication.getInstance()) {
			bus = new EventBus();
			owner = YYApplication.getInstance();
		}
		return bus;
	}
}
