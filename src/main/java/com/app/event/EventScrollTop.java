/*
 * Immutable event carrying one tab number, fixed at construction.
 */
package com.app.event;

public class EventScrollTop {
	private final int tab;

	public EventScrollTop(int tab) {
		this.tab = tab;
	}

	public int getTab() {
		return tab;
	}
}
