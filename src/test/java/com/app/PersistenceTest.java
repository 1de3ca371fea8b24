/*
 * Tests stored state through the app's database, preferences and exception handler. It covers
 * unread boxes counted on the message tab, whether loaded at start or by the notification poll,
 * and the task counts reset each day. It also covers header messages that expire, the first login
 * time kept once, and the crash flag read by a restored home screen.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.app.db.YouYuanDb;
import com.app.model.PushMsg;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBTask;
import com.app.receiver.AlarmReceiver;
import com.app.ui.activity.HomeActivity;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

public class PersistenceTest extends AppTestSupport {
	@Test
	public void preloadedBoxesAreCountedUnreadOnTheMessageTab() {
		HomeActivity home = home(null).get();
		// One second of looper time lets the box list preload start.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> server.getRequestCount("/msg/getMsgBoxList") == 1);
		final int[] unread = {-1};
		waitFor(() -> {
			// The unread count arrives through a callback, so it is polled until it reads 2. The
			// -1 shows no answer yet.
			YouYuanDb.getInstance().getAllUnreadMsgBoxCount(count -> unread[0] = count);
			return unread[0] == 2;
		});
		idle();
		// shown, with the count
		assertEquals("2", badge(home, "信箱"));
		// The preload also advances the box id cursor to 4.
		assertEquals("4", YYPreferences.getInstance().getMessageBoxId());
	}

	@Test
	public void polledBoxesAreSavedAndCountedOnTheMessageTab() {
		// no preload: only the notification poll brings the boxes
		server.setFailing("/msg/getMsgBoxList", 500);
		HomeActivity home = home(null).get();
		new AlarmReceiver().onReceive(app, new Intent("com.yy.LOOP_NOTIFICATION"));
		waitFor(() -> "2".equals(badge(home, "信箱")));
	}

	@Test
	public void taskHelloCountStartsAgainOnANewDay() {
		YouYuanDb db = YouYuanDb.getInstance();
		// A fresh database holds no task state.
		assertNull(db.getTaskState());
		DBTask task = new DBTask();
		task.setDay("2000-01-01");
		task.setShowSayHelloDialogCount(5);
		task.setExitTimes(1);
		db.saveTaskState(task);
		// Reading back a task from an earlier day resets the hello count to 0 and keeps the exit
		// times at 1.
		assertEquals(0, db.getTaskState().getShowSayHelloDialogCount());
		assertEquals(1, db.getTaskState().getExitTimes());
		// A task read today carries today's day, so saving 3 reads back as 3.
		task = db.getTaskState();
		task.setShowSayHelloDialogCount(3);
		db.saveTaskState(task);
		assertEquals(3, db.getTaskState().getShowSayHelloDialogCount());
	}

	@Test
	public void headerMessageLastsUntilItsExpiry() throws Exception {
		PushMsg old = new PushMsg();
		old.setText("old");
		old.setExpireTime(60000);
		DBHeadMenu.Tool.save(old);
		PushMsg brief = new PushMsg();
		brief.setText("brief");
		brief.setExpireTime(50);
		DBHeadMenu.Tool.save(brief);
		// The latest message that has not expired is the newest, even though its expiry is
		// shorter.
		assertEquals("brief", DBHeadMenu.Tool.getNewest().getText());
		Thread.sleep(100);
		// After 100 ms the 50 ms message has expired, and the older one shows again.
		assertEquals("old", DBHeadMenu.Tool.getNewest().getText());
	}

	@Test
	public void firstLoginTimeIsKeptOnce() {
		final String[] times = new String[2];
		app.initFirstLoginTime(time -> times[0] = time);
		YYPreferences.getInstance().setFirstLoginTime("2020-01-01 00:00:00");
		app.initFirstLoginTime(time -> times[1] = time);
		// A stored first login time is handed back as it is on the later call. The first call,
		// with none stored, still yields a non-empty time.
		assertEquals("2020-01-01 00:00:00", times[1]);
		assertTrue(times[0].length() > 0);
	}

	@Test
	public void crashFlagEndsARestoredHomeScreenButNotAFreshStart() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Calling the installed default handler directly is enough to set the crash flag.
		handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
		assertTrue(YYPreferences.getInstance().isAppCrash());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		// A home screen created while the flag is set finishes at once and clears the flag.
		assertTrue(home.isFinishing());
		assertTrue(!YYPreferences.getInstance().isAppCrash());
		handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
		// After a second crash, a home screen reached through the start does not finish.
		assertTrue(!home(null).get().isFinishing());
	}
}
