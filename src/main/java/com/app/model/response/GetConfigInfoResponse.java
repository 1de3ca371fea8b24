/*
 * Read-only configuration result grouping six config objects. StartActivity hands the whole object
 * to the application. From pushCfg alone it copies the loop times and the head-menu expiry into
 * YYPreferences, after checking pushCfg for null.
 */
package com.app.model.response;

import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PopupCfg;
import com.app.model.PushCfg;
import com.app.model.UGCCfg;

public class GetConfigInfoResponse {
	private OtherCfg otherCfg;
	private UGCCfg ugcCfg;
	private PushCfg pushCfg;
	private PopupCfg popupCfg;
	private PayUrlCfg payUrlCfg;
	private PayMaleCfg payMaleCfg;

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public UGCCfg getUgcCfg() {
		return ugcCfg;
	}

	public PushCfg getPushCfg() {
		return pushCfg;
	}

	public PopupCfg getPopupCfg() {
		return popupCfg;
	}

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public PayMaleCfg getPayMaleCfg() {
		return payMaleCfg;
	}
}
