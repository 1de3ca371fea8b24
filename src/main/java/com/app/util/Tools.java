/*
 * Static helpers with no state of their own, all working through the YYApplication instance. The
 * pay and profile tests read user fields, and the other helpers use the application context for
 * resources, broadcasts and starting activities.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.activity.HomeActivity;
import com.yy.util.string.StringUtils;

import java.util.Map;

public class Tools {
	public static boolean isRunningForeground() {
		return YYApplication.getInstance().isRunningForeground();
	}

	public static int dp2px(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 10 dp gives
		// 15.5 and casts to 15, and 3 dp gives 5.0 and casts to 5.
		return (int) (dp * YYApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A user pays when on a monthly plan or holding at least 20 beans.
	 */
	public static boolean isPay() {
		User user = YYApplication.getInstance().getCurrentUser();
		// No current user counts as not paying. Without a monthly plan, 19 beans gives false and
		// 20 gives true.
		return user != null && (user.getIsMonthly() == 1 || user.getBeanCurrencyCount() >= 20);
	}

	/**
	 * A profile is complete with a nickname, a portrait and an age.
	 */
	public static boolean isCompleteUserInfo(User user) {
		return user != null && !StringUtils.isEmpty(user.getNickName())
				&& !StringUtils.isEmpty(user.getHeadUrl()) && user.getAge() > 0;
	}

	/**
	 * Puts the unread count on the launcher icon through the launchers' badge broadcast.
	 */
	public static void updateShortcut(int count) {
		Context context = YYApplication.getInstance();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// Negative counts are sent as 0.
		intent.putExtra("badge_count", Math.max(count, 0));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", HomeActivity.class.getName());
		context.sendBroadcast(intent);
	}

	private static Intent marketIntent() {
		Context context = YYApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// Needed because the application context, not an activity, starts this intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Whether an app store can show this app's page.
	 */
	public static boolean isShowMarket() {
		// False when no installed app handles market links. startMarket does no check of its own,
		// so callers test this first to avoid ActivityNotFoundException.
		return marketIntent().resolveActivity(YYApplication.getInstance().getPackageManager()) != null;
	}

	public static void startMarket() {
		YYApplication.getInstance().startActivity(marketIntent());
	}

	/**
	 * Stand-in of the device-fingerprint service, which this app does not hold: nothing is sent.
	 */
	public static void uploadFMAgent(int type, Map<String, String> params) {
	}
}
