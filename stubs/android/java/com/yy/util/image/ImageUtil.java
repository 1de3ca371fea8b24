package com.yy.util.image;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in of the outside library's image helper.
 */
public class ImageUtil {
	public static float applyDimension(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}
}
