/*
 * Serializable answer option with an id and text; it has no setters, so only deserialization fills
 * it.
 */
package com.app.model;

import java.io.Serializable;

public class Answer implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
