/*
 * Calls AlarmReceiver.onReceive directly for each loop action and for the connectivity and boot
 * broadcasts, with a local server behind every request. Each test then checks which alarms are
 * armed again, the notifications, the preferences and tables written, and the bus events posted.
 * Background work is awaited through waitFor, which advances the main looper clock.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.db.YouYuanDb;
import com.app.event.EventNetWorkChang;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.model.MsgBox;
import com.app.model.db.DBHeadMenu;
import com.app.receiver.AlarmReceiver;
import com.app.ui.activity.PKActivity;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmReceiverTest extends AppTestSupport {
	private void receive(String action) {
		// A new receiver per call, so no state rides on a receiver instance between calls.
		new AlarmReceiver().onReceive(app, new Intent(action));
	}

	@Test
	public void notificationPollTellsNewBoxesOnceAndAdvancesTheCursors() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		receive("com.yy.LOOP_NOTIFICATION");
		// Handling a loop action arms that loop's alarm again.
		assertTrue(alarms().contains("com.yy.LOOP_NOTIFICATION"));
		waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("pushNewMessage", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("from"));
		YYPreferences pref = YYPreferences.getInstance();
		// The poll moves the box id and time cursors up to the newest box it received.
		assertEquals("4", pref.getMessageBoxId());
		assertEquals("2026-01-07 12:00:00", pref.getMessageTime());
		manager.cancelAll();
		receive("com.yy.LOOP_NOTIFICATION");
		// The second poll is awaited by its request count, then idle lets its reply run before
		// checking that nothing was posted. The cursors advanced by the first poll keep the same
		// boxes from being reported again.
		waitFor(() -> server.getRequestCount("/msg/getLoopMsg") == 2);
		idle();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void nearbyPollSavesTweetsThenPostsTheRedDot() {
		// Registered before the broadcast so the single red-dot event is caught.
		Recorder recorder = new Recorder();
		receive("com.yy.LOOP_NEARBY");
		assertTrue(alarms().contains("com.yy.LOOP_NEARBY"));
		waitFor(() -> recorder.events.size() == 1);
		assertTrue(recorder.events.get(0) instanceof UpdateNewThingRedDotEvent);
		// The red dot comes only after the tweets are stored: three rows in db_tweet and the
		// newest id 13.
		assertEquals("13", YYPreferences.getInstance().getNewestThingId());
		Cursor c = YouYuanDb.getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM db_tweet", null);
		c.moveToFirst();
		assertEquals(3, c.getInt(0));
		c.close();
	}

	@Test
	public void onlinePollSavesStatesAndAHeaderMessage() {
		// Sets the expiry for header messages from this poll.
		YYPreferences.getInstance().setOnlineHeadMenuExpire(600);
		MsgBox[] boxes = new Gson().fromJson("[{\"uid\":\"2001\",\"time\":\"2026-01-05 09:30:00\",\"userBase\":{\"id\":\"2001\",\"nickName\":\"小雨\"}},"
				+ "{\"uid\":\"2002\",\"time\":\"2026-01-06 20:15:00\",\"onlineState\":1,\"userBase\":{\"id\":\"2002\",\"nickName\":\"晓晴\"}}]", MsgBox[].class);
		YouYuanDb.getInstance().saveMessageBoxAsync(Arrays.asList(boxes), null);
		// the online poll only checks while the app is in the foreground
		receive("com.yy.LOOP_ONLINE");
		// With no activity in the foreground, no request is sent.
		assertEquals(0, server.getRequestCount("/user/checkOnline"));
		// A started PKActivity puts the app in the foreground for the second poll.
		Robolectric.buildActivity(PKActivity.class).setup();
		receive("com.yy.LOOP_ONLINE");
		waitFor(() -> DBHeadMenu.Tool.getNewest() != null);
		assertEquals("和你聊过的小雨上线了", DBHeadMenu.Tool.getNewest().getText());
		Cursor c = YouYuanDb.getInstance().getReadableDatabase().rawQuery("SELECT uid, onlineState FROM db_msg_box ORDER BY uid", null);
		List<String> states = new ArrayList<String>();
		while (c.moveToNext()) {
			states.add(c.getString(0) + "=" + c.getInt(1));
		}
		c.close();
		// After the reply, 2001 is stored online and 2002 offline, the reverse of what was saved.
		// The header text names the box that came online.
		assertEquals("[2001=1, 2002=0]", states.toString());
		assertEquals(1, YYPreferences.getInstance().getUploadUidType());
	}

	@Test
	public void losingTheNetworkStopsTheLoopsUntilItReturns() {
		Recorder recorder = new Recorder();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is read as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertFalse(YYPreferences.getInstance().isOpenLoopPush());
		receive("com.yy.LOOP_NEARBY");
		// While loop push is off, a loop action does not arm its alarm again.
		assertFalse(alarms().contains("com.yy.LOOP_NEARBY"));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		receive(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(YYPreferences.getInstance().isOpenLoopPush());
		// Regaining the network turns loop push back on and arms the notification loop.
		assertTrue(alarms().contains("com.yy.LOOP_NOTIFICATION"));
		assertEquals(2, recorder.events.size());
		// One EventNetWorkChang per connectivity broadcast, in order: disabled, then enabled.
		assertFalse(((EventNetWorkChang) recorder.events.get(0)).isEnabled());
		assertTrue(((EventNetWorkChang) recorder.events.get(1)).isEnabled());
	}

	@Test
	public void bootArmsTheNotificationLoop() {
		receive(Intent.ACTION_BOOT_COMPLETED);
		// Boot arms only the notification loop, and no other alarm.
		assertEquals(Arrays.asList("com.yy.LOOP_NOTIFICATION"), alarms());
	}

	@Test
	public void refreshWithinTwoSecondsSendsOneRequest() throws Exception {
		AlarmReceiver.refreshLoopMsg();
		AlarmReceiver.refreshLoopMsg();
		waitFor(() -> server.getRequestCount("/msg/getLoopMsg") == 1);
		// The real sleep and idle give any second request time to arrive before the count is
		// checked again.
		Thread.sleep(200);
		idle();
		assertEquals(1, server.getRequestCount("/msg/getLoopMsg"));
	}
}
