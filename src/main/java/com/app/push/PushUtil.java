/*
 * Supplies the device token for push registration. getTencentXGToken returns the same empty value
 * on every call.
 */
package com.app.push;

/**
 * Stand-in of the push service, which is not in this app: there is no device token.
 */
public class PushUtil {
	public static String getTencentXGToken() {
		return "";
	}
}
