/*
 * Serializable message carrying a list of boxes or a single box, a count of new replies, display
 * text and title, a type, a link, a sender, a code, a message type and an icon URL. It is mutable
 * so the receiving code can build or adjust it before use. YouYuanDb stores whole instances as
 * JSON in the header-menu table, with the expiry moment in its own column, and reads back the
 * newest one that has not expired. code, msgType and iconUrl have only setters, so they come back
 * out only through serialization.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a poll or a partner coming online has to tell.
 */
public class PushMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<MsgBox> listMsgBox;
	private MsgBox msgBox;
	/** new replies to the user's news */
	private int newReplyMsg;
	private String text;
	private String title;
	private int type;
	private String url;
	private UserBase userBase;
	private int code;
	private int msgType;
	private String iconUrl;
	/** how long a header message stays, in ms */
	private long expireTime;

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}

	public MsgBox getMsgBox() {
		return msgBox;
	}

	public void setMsgBox(MsgBox msgBox) {
		this.msgBox = msgBox;
	}

	public int getNewReplyMsg() {
		return newReplyMsg;
	}

	public void setNewReplyMsg(int newReplyMsg) {
		this.newReplyMsg = newReplyMsg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
