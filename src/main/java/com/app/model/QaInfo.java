/*
 * Serializable question card holding the asking user's uid and head image URL, the question text,
 * a tag and the list of Answer options. It has no setters, so deserialization fills it, and
 * listAnswer stays null when the source leaves it out.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String headUrl;
	private String question;
	private String tag;
	private ArrayList<Answer> listAnswer;

	public String getUid() {
		return uid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getQuestion() {
		return question;
	}

	public String getTag() {
		return tag;
	}

	public ArrayList<Answer> getListAnswer() {
		return listAnswer;
	}
}
