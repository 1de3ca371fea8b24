/*
 * Serializable popup settings: a ceiling on hello count, an interval between popups in minutes,
 * and an int switch for the hello dialog. There are no setters, so all three come from
 * deserialization.
 */
package com.app.model;

import java.io.Serializable;

public class PopupCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	private int maxSayHelloCount;
	/** minutes */
	private int showPopupInterval;
	private int isShowSayHelloDialog;

	public int getMaxSayHelloCount() {
		return maxSayHelloCount;
	}

	public int getShowPopupInterval() {
		return showPopupInterval;
	}

	public int getIsShowSayHelloDialog() {
		return isShowSayHelloDialog;
	}
}
