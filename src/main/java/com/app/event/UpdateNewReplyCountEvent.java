/*
 * Immutable event carrying one reply count, read back through getMsgCount.
 */
package com.app.event;

public class UpdateNewReplyCountEvent {
	private final int msgCount;

	public UpdateNewReplyCountEvent(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getMsgCount() {
		return msgCount;
	}
}
