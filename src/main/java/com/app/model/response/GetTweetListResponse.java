/*
 * Read-only tweet page: the tweets plus lastTweetId, the value a following GetTweetListRequest can
 * carry.
 */
package com.app.model.response;

import com.app.model.Tweet;

import java.util.ArrayList;

public class GetTweetListResponse {
	private String lastTweetId;
	private ArrayList<Tweet> tweetList;

	public String getLastTweetId() {
		return lastTweetId;
	}

	public ArrayList<Tweet> getTweetList() {
		return tweetList;
	}
}
