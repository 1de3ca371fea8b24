/*
 * Request body for saying hello to one user id, with an int code for where it came from.
 */
package com.app.model.request;

public class SayHelloRequest {
	private String uid;
	private int from;

	public SayHelloRequest(String uid, int from) {
		this.uid = uid;
		this.from = from;
	}
}
