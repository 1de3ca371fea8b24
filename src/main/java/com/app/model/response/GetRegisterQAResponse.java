/*
 * Holds the register question list that StartActivity passes on to the application.
 */
package com.app.model.response;

import com.app.model.QaInfo;

import java.util.ArrayList;

public class GetRegisterQAResponse {
	private ArrayList<QaInfo> qaList;

	public ArrayList<QaInfo> getQaList() {
		return qaList;
	}
}
