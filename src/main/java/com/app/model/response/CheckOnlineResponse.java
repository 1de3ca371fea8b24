/*
 * Read-only online-check result holding a type and two lists of Online entries. The getters return
 * the stored lists themselves, so callers share them and can change them.
 */
package com.app.model.response;

import com.app.model.Online;

import java.util.ArrayList;

public class CheckOnlineResponse {
	private int type;
	private ArrayList<Online> listState;
	private ArrayList<Online> listOnline;

	public int getType() {
		return type;
	}

	public ArrayList<Online> getListState() {
		return listState;
	}

	public ArrayList<Online> getListOnline() {
		return listOnline;
	}
}
