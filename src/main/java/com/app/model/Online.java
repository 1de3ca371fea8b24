/*
 * Serializable uid-and-state pair; YouYuanDb copies the state into the stored box that has the
 * same uid.
 */
package com.app.model;

import java.io.Serializable;

/**
 * A partner's online state: 1 online, 0 offline.
 */
public class Online implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private int state;

	public String getUid() {
		return uid;
	}

	public int getState() {
		return state;
	}
}
