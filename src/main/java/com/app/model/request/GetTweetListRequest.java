/*
 * Request body for one tweet page: a list type, a lastTweetId paging value like
 * GetTweetListResponse returns, a user id and a province id.
 */
package com.app.model.request;

public class GetTweetListRequest {
	private int type;
	private String lastTweetId;
	private String uid;
	private String provinceId;

	public GetTweetListRequest(int type, String lastTweetId, String uid, String provinceId) {
		this.type = type;
		this.lastTweetId = lastTweetId;
		this.uid = uid;
		this.provinceId = provinceId;
	}
}
