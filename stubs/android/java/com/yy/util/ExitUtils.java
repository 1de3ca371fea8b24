package com.yy.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in of the outside library's exit helper: opens the named activity of this package with
 * exit_flag 1, which that activity turns into its exit.
 */
public class ExitUtils {
	private final Context context;

	public ExitUtils(Context context) {
		this.context = context;
	}

	public void exit(String localClassName) {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + "." + localClassName);
		intent.putExtra("exit_flag", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
