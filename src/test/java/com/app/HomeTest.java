/*
 * Tests the home screen after a real start against the server. They cover tab switching and
 * scroll-to-top, the opening tab chosen by the "from" extra, and the say-hello popup and its
 * timing. They also cover the exit dialogs, badges and loops, the one-yuan and yesterday dialogs,
 * location upload and the header message bar. Started activities are read from the shadow of
 * HomeActivity and not really launched. Some tests feed the intent back through newIntent to
 * follow the next step.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.db.YouYuanDb;
import com.app.event.EventAudio;
import com.app.event.EventScrollTop;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBTask;
import com.app.ui.activity.ExitRecommendActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.util.EventBusHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class HomeTest extends AppTestSupport {
	private static String nextStarted(HomeActivity home) {
		Intent next = shadowOf(home).getNextStartedActivity();
		// Null when the home screen started nothing since the last read.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void tabsSwitchAndADoubleTapScrollsToTop() {
		HomeActivity home = home(null).get();
		for (String label : new String[]{"缘分", "搜索", "信箱", "附近", "我"}) {
			assertNotNull(label, findText(home.findViewById(android.R.id.content), label));
		}
		// Home starts on the yuanfen tab.
		assertEquals(HomeActivity.HOME_TAB_YUANFEN, home.getCurrentTabId());
		Recorder recorder = new Recorder();
		tab(home, "搜索").performClick();
		assertEquals(HomeActivity.HOME_TAB_SEARCH, home.getCurrentTabId());
		// Switching to another tab posts no scroll event.
		assertTrue(recorder.events.isEmpty());
		tab(home, "搜索").performClick();
		tab(home, "信箱").performClick();
		tab(home, "信箱").performClick();
		assertEquals(HomeActivity.HOME_TAB_MESSAGE, home.getCurrentTabId());
		assertEquals(1, recorder.events.size());
		// Of the repeat taps, only the second tap on 信箱 posts an event, one EventScrollTop
		// carrying tab 2.
		assertEquals(2, ((EventScrollTop) recorder.events.get(0)).getTab());
	}

	@Test
	public void pushNewMessageOpensTheMessageTab() {
		HomeActivity home = home("pushNewMessage").get();
		assertEquals(HomeActivity.HOME_TAB_MESSAGE, home.getCurrentTabId());
		Intent next = shadowOf(home).getNextStartedActivity();
		// The message tab is opened and another screen is started with from set to showMsgTab.
		assertEquals("showMsgTab", next.getStringExtra("from"));
	}

	@Test
	public void sayHelloPopupShowsAPopupUserAndGreetsThem() {
		HomeActivity home = home(null).get();
		// The popup is hidden at first.
		assertTrue(!home.isShowSayHelloView());
		// 31 seconds of looper time bring the first popup check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		waitFor(() -> home.isShowSayHelloView());
		assertNotNull(findText(home.getSayHelloView(), "小月 想认识你，打个招呼吧"));
		((ViewGroup) home.getSayHelloView()).getChildAt(1).performClick();
		waitFor(() -> server.getGreetings().size() == 1);
		assertEquals("3001", server.getGreetings().get(0));
		// Saying hello adds one to the stored hello count and hides the popup.
		assertEquals(1, YouYuanDb.getInstance().getTaskState().getShowSayHelloDialogCount());
		assertTrue(!home.isShowSayHelloView());
	}

	@Test
	public void nextPopupComesAMinuteAfterEachGreeting() throws Exception {
		// A zero showPopupInterval in the config leaves only the delay after each greeting.
		serveSeed(seed -> seed.getAsJsonObject("config").getAsJsonObject("popupCfg").addProperty("showPopupInterval", 0));
		HomeActivity home = home(null).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		waitFor(() -> home.isShowSayHelloView());
		((ViewGroup) home.getSayHelloView()).getChildAt(1).performClick();
		// Waits both for the greeting and for the reply to queue the next check more than half a
		// minute ahead.
		waitFor(() -> server.getGreetings().size() == 1 && nextCheckQueued());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// the check that shows the second user comes again in six minutes
		assertNotNull(findText(home.getSayHelloView(), "婷婷 想认识你，打个招呼吧"));
		// Moves past the six-minute recheck before the next tap. Together with the 61 seconds
		// before, that is 411 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(350));
		((ViewGroup) home.getSayHelloView()).getChildAt(1).performClick();
		waitFor(() -> server.getGreetings().size() == 2 && nextCheckQueued());
		// 30 seconds after the second greeting the popup is still hidden, and at 61 seconds the
		// third user shows. The next check therefore falls within that minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(!home.isShowSayHelloView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertNotNull(findText(home.getSayHelloView(), "思思 想认识你，打个招呼吧"));
	}

	/** Whether the main looper holds a task over half a minute ahead, as the reply to a greeting queues the next check. */
	private static boolean nextCheckQueued() {
		// The gap between the last queued task's time and now, in milliseconds, must exceed 30000.
		return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() > 30000;
	}

	@Test
	public void popupCheckRunsOnAHomeScreenRestoredBeforeTheLogin() throws Exception {
		// The login reports the user info as complete.
		serveSeed(seed -> seed.getAsJsonObject("login").addProperty("isPerfectUserInfo", 1));
		// as Android brings the home screen back in a new process, then the user starts the app
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// The popup check still fires on that earlier screen after the start.
		waitFor(() -> home.isShowSayHelloView());
	}

	private static AlertDialog backKey(HomeActivity home) {
		// Only the key-down event is sent, then idle lets the dialog appear.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitDialogSumsUpTodayAndItsOkExits() {
		ActivityController<HomeActivity> controller = home(null);
		HomeActivity home = controller.get();
		AlertDialog dialog = backKey(home);
		// No greeting has been sent in this test, so the message counts 0.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("0个招呼，继续努力"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent exit = shadowOf(home).getNextStartedActivity();
		// OK starts an intent carrying exit_flag 1. Delivering it back through newIntent finishes
		// the home screen and adds one to the exit count.
		assertEquals(1, exit.getIntExtra("exit_flag", 0));
		controller.newIntent(exit);
		assertTrue(home.isFinishing());
		assertEquals(1, YouYuanDb.getInstance().getTaskState().getExitTimes());
	}

	@Test
	public void exitDialogOffersTheRecommendPageOnce() {
		HomeActivity home = home(null).get();
		DBTask task = YouYuanDb.getInstance().getTaskState();
		// Two earlier exits are stored before the back key.
		task.setExitTimes(2);
		YouYuanDb.getInstance().saveTaskState(task);
		AlertDialog dialog = backKey(home);
		assertEquals("一大波美女来袭！", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(ExitRecommendActivity.class.getName(), nextStarted(home));
		// Seeing the recommend page stores isSeeAgain 1. The next back key then gets the plain 提示
		// dialog.
		assertEquals(1, YouYuanDb.getInstance().getTaskState().getIsSeeAgain());
		assertEquals("提示", shadowOf(backKey(home)).getTitle().toString());
		// with an app store the plain dialog becomes the praise one, whose OK opens the store page
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// Registers an activity for the market intent, so one now resolves.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		dialog = backKey(home);
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The store page is started from the application context.
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void badgesAndEventsReachTheirTabs() {
		ActivityController<HomeActivity> controller = home(null);
		HomeActivity home = controller.get();
		// the coupon state 2 of the config marks my space
		assertEquals("", badge(home, "我"));
		// the first poll's new replies reach the nearby tab
		waitFor(() -> "2".equals(badge(home, "附近")));
		EventBusHelper.getDefault().post(new EventAudio());
		// EventAudio switches the screen to the my-space tab.
		assertEquals(HomeActivity.HOME_TAB_MY_SPACE, home.getCurrentTabId());
		// leaving the foreground stops the nearby loop and keeps the notification loop
		controller.pause().stop();
		// Pausing and stopping drops the nearby alarm, and starting again arms it again.
		assertTrue(!alarms().contains("com.yy.LOOP_NEARBY"));
		assertTrue(alarms().contains("com.yy.LOOP_NOTIFICATION"));
		controller.start();
		assertTrue(alarms().contains("com.yy.LOOP_NEARBY"));
	}

	@Test
	public void yesterdayBroadcastShowsThePayingUsersDialog() {
		HomeActivity home = home(null).get();
		home.sendBroadcast(new Intent("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG"));
		idle();
		// The broadcast is sent to the home screen's own receiver.
		assertEquals("开通会员", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void oneYuanDialogOpensItsPageOnce() {
		Intent intent = start();
		// The flag is set between the start and the home screen, so the new screen sees it.
		app.setIsShowOneYuanDialog(1);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		idle();
		HomeActivity home = controller.get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost/oneyuan", web.getStringExtra("url"));
		// OK opens the offer page in WebViewActivity and resets the flag to 0, so the dialog is
		// not offered again.
		assertEquals(0, app.getIsShowOneYuanDialog());
	}

	@Test
	public void locationFixIsUploadedAndKept() {
		HomeActivity home = home(null).get();
		LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9);
		location.setLongitude(116.4);
		shadowOf(manager).simulateLocation(location);
		idle();
		waitFor(() -> server.getLocations().size() == 1);
		// The upload carries the fix under locationInfo. The 0.001 tolerance covers double
		// rounding.
		assertEquals(39.9, server.getLocations().get(0).getAsJsonObject("locationInfo").get("latitude").getAsDouble(), 0.001);
		assertNotNull(app.getUploadLocation());
		// A second home screen uploads again, which makes two uploads in all.
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(() -> server.getLocations().size() == 2);
	}

	@Test
	public void headerMessageShowsAndItsTapOpensTheChat() {
		PushMsg pushMsg = new PushMsg();
		pushMsg.setText("和你聊过的小美上线了");
		pushMsg.setUserBase(new Gson().fromJson("{\"id\":\"2003\",\"nickName\":\"小美\"}", UserBase.class));
		// The message lasts 60 seconds, long enough to stay current through the test.
		pushMsg.setExpireTime(60000);
		ActivityController<HomeActivity> controller = home(null);
		HomeActivity home = controller.get();
		DBHeadMenu.Tool.save(pushMsg);
		// The saved message appears on the bar after a tab switch.
		tab(home, "搜索").performClick();
		View bar = findText(home.findViewById(android.R.id.content), "和你聊过的小美上线了");
		assertTrue(bar.isShown());
		bar.performClick();
		Intent tap = shadowOf(home).getNextStartedActivity();
		assertEquals("onlineMessage", tap.getStringExtra("from"));
		// Feeding the tap's onlineMessage intent back opens the chat with that user on the message
		// tab.
		controller.newIntent(tap);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2003", ((UserBase) chat.getSerializableExtra("userBase")).getId());
		assertEquals(HomeActivity.HOME_TAB_MESSAGE, home.getCurrentTabId());
	}
}
