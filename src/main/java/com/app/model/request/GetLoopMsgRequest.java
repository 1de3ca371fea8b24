/*
 * Poll request body with an int type, a message-box id and a time string, sent exactly as given.
 */
package com.app.model.request;

public class GetLoopMsgRequest {
	private int type;
	private String msgBoxId;
	private String time;

	public GetLoopMsgRequest(int type, String msgBoxId, String time) {
		this.type = type;
		this.msgBoxId = msgBoxId;
		this.time = time;
	}
}
