/*
 * Request body asking for one page of the message-box list, by page number and page size.
 */
package com.app.model.request;

public class GetMsgBoxListRequest {
	private int pageNum;
	private int pageSize;

	public GetMsgBoxListRequest(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
