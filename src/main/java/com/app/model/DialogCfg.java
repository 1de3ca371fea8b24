/*
 * Serializable dialog settings of title, body text and button label; there are no setters, so
 * instances come from deserialization such as Gson parsing.
 */
package com.app.model;

import java.io.Serializable;

public class DialogCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String text;
	private String btnText;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getBtnText() {
		return btnText;
	}
}
