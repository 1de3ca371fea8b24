package com.app.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.AppTestSupport;
import com.app.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command's example, not a test: with Robolectric as the host it starts the server
 * stand-in with the seed, launches StartActivity, waits until HomeActivity shows, lets a minute
 * of the home screen's timers pass, and prints what the screen shows.
 */
public class AppRun extends AppTestSupport {
	@Test
	public void run() {
		System.out.println("server stand-in: " + server.getHost());
		HomeActivity home = home(null).get();
		for (int i = 0; i < 61; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitFor(() -> true);
		}
		waitFor(() -> home.isShowSayHelloView());
		// the host fires the loops' alarms once, then the user taps the search tab
		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		waitFor(() -> server.getRequestCount("/user/checkOnline") > 0);
		idle();
		((View) findText(home.findViewById(android.R.id.content), "搜索").getParent()).performClick();
		idle();
		ViewGroup content = home.findViewById(android.R.id.content);
		System.out.println("activity: " + home.getClass().getSimpleName());
		StringBuilder tabs = new StringBuilder();
		for (String label : new String[]{"缘分", "搜索", "信箱", "附近", "我"}) {
			TextView tab = findText(content, label);
			View badge = ((ViewGroup) tab.getParent()).getChildAt(1);
			tabs.append(tab.isSelected() ? "[" + label + "]" : label);
			tabs.append(badge.getVisibility() == View.VISIBLE ? "(" + (((TextView) badge).length() > 0 ? ((TextView) badge).getText() : "•") + ") " : " ");
		}
		System.out.println("tabs: " + tabs);
		System.out.println("say-hello popup: " + ((TextView) ((ViewGroup) home.getSayHelloView()).getChildAt(0)).getText());
		View headMenu = content.getChildAt(content.getChildCount() - 1);
		System.out.println("header message: " + (headMenu instanceof TextView && headMenu.isShown() ? ((TextView) headMenu).getText() : "none"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications: " + shadowOf(manager).size());
	}
}
