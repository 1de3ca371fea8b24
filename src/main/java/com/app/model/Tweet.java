/*
 * Serializable news item. YouYuanDb stores the whole object as Gson JSON beside its id, so uid,
 * content and time exist in the table only inside that JSON.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * A nearby user's news, kept in db_tweet with id as the key column tweet_id.
 */
@Table(name = "db_tweet")
public class Tweet implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id(column = "tweet_id")
	private String id;
	private String uid;
	private String content;
	private String time;

	public String getId() {
		return id;
	}
}
