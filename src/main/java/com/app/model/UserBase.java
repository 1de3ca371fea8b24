/*
 * Serializable base profile of an id and a nickname, extended by User and used in the
 * recommendation lists.
 */
package com.app.model;

import java.io.Serializable;

public class UserBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String nickName;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}
}
