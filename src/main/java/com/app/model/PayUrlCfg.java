/*
 * Serializable config holding one purchase URL string, set only by deserialization.
 */
package com.app.model;

import java.io.Serializable;

public class PayUrlCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oneYuanBuyUrl;

	public String getOneYuanBuyUrl() {
		return oneYuanBuyUrl;
	}
}
