/*
 * Holds the users listed by the say-hello popup as one list of user summaries.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

public class SayHiPopupDataResponse {
	private ArrayList<UserBase> listUser;

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}
}
