/*
 * Request body carrying a query type and the list of user ids whose online state is asked.
 */
package com.app.model.request;

import java.util.List;

public class CheckOnlineRequest {
	private int type;
	private List<String> listUid;

	public CheckOnlineRequest(int type, List<String> listUid) {
		this.type = type;
		this.listUid = listUid;
	}
}
