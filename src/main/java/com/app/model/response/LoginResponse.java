/*
 * Read-only login result. StartActivity stores the whole object on the application, then reads the
 * user's gender and province into preferences without a null check, so getUser must return a user
 * there. The int fields are flags that stay 0 unless set. The recommendation fields carry one user
 * summary and a list of them.
 */
package com.app.model.response;

import com.app.model.User;
import com.app.model.UserBase;

import java.util.ArrayList;

/**
 * The session that the login hands the start.
 */
public class LoginResponse {
	private User user;
	private int isNewGirlReg;
	private int isShowService;
	private int isShowTweetMsg;
	private int isShowOneYuanDialog;
	private int isPerfectUserInfo;
	private String recommendUrl;
	private UserBase recUser;
	private ArrayList<UserBase> listRecommendMember;

	public User getUser() {
		return user;
	}

	public int getIsNewGirlReg() {
		return isNewGirlReg;
	}

	public int getIsShowService() {
		return isShowService;
	}

	public int getIsShowTweetMsg() {
		return isShowTweetMsg;
	}

	public int getIsShowOneYuanDialog() {
		return isShowOneYuanDialog;
	}

	public int getIsPerfectUserInfo() {
		return isPerfectUserInfo;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}

	public UserBase getRecUser() {
		return recUser;
	}

	public ArrayList<UserBase> getListRecommendMember() {
		return listRecommendMember;
	}
}
