/*
 * Serializable config wrapping one DialogCfg, which is filled only by deserialization.
 */
package com.app.model;

import java.io.Serializable;

public class PayMaleCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	private DialogCfg noSayHiDialogCfg;

	public DialogCfg getNoSayHiDialogCfg() {
		return noSayHiDialogCfg;
	}
}
