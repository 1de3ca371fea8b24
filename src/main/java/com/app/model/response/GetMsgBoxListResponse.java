/*
 * Read-only page of message boxes with the friend unread count and the lastTime and lastMsgBoxId
 * cursor fields. getListMsgBox returns the stored list itself, or null when none was set.
 */
package com.app.model.response;

import com.app.model.MsgBox;

import java.util.ArrayList;

public class GetMsgBoxListResponse {
	private String lastTime;
	private String lastMsgBoxId;
	private int friendMsgUnreadNum;
	private ArrayList<MsgBox> listMsgBox;

	public String getLastTime() {
		return lastTime;
	}

	public String getLastMsgBoxId() {
		return lastMsgBoxId;
	}

	public int getFriendMsgUnreadNum() {
		return friendMsgUnreadNum;
	}

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}
}
