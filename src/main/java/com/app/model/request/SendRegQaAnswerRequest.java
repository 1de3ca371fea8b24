/*
 * Request body carrying one register-question answer: a tag, the chosen answer id, the user id and
 * an int index.
 */
package com.app.model.request;

public class SendRegQaAnswerRequest {
	private String tag;
	private int answerId;
	private String uid;
	private int index;

	public SendRegQaAnswerRequest(String tag, int answerId, String uid, int index) {
		this.tag = tag;
		this.answerId = answerId;
		this.uid = uid;
		this.index = index;
	}
}
