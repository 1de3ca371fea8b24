package com.yy.util;

import android.view.View;

/**
 * Stand-in of the outside library's view helper.
 */
public class ViewUtils {
	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
