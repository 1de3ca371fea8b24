/*
 * Clears the UGC image loader's cache, and does nothing when peekUGCImageLoader returns null.
 */
package com.app.util;

import com.app.YYApplication;

public class BitmapTool {
	/**
	 * Clears the image loader's memory cache.
	 */
	public static void recycleBitmapCache() {
		YYApplication.UGCImageLoader loader = YYApplication.getInstance().peekUGCImageLoader();
		if (loader != null) {
			loader.clearCache();
		}
	}
}
