/*
 * Serializable config holding one polling interval in seconds, read-only after deserialization.
 */
package com.app.model;

import java.io.Serializable;

public class UGCCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	/** seconds */
	private long ugcLoopTime;

	public long getUgcLoopTime() {
		return ugcLoopTime;
	}
}
