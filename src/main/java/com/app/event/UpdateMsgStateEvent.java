/*
 * Immutable event carrying one new-message flag, fixed at construction.
 */
package com.app.event;

public class UpdateMsgStateEvent {
	private final boolean hasNewMsg;

	public UpdateMsgStateEvent(boolean hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
	}
}
