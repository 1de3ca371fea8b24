/*
 * Mutable event carrying one enabled flag, which is false until it is set.
 */
package com.app.event;

public class EventNetWorkChang {
	private boolean isEnabled;

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
