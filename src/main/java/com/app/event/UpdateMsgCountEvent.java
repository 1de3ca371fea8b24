/*
 * Immutable event carrying one message count, read back through getMsgCount.
 */
package com.app.event;

public class UpdateMsgCountEvent {
	private final int msgCount;

	public UpdateMsgCountEvent(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getMsgCount() {
		return msgCount;
	}
}
