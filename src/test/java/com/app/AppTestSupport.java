/*
 * Base class for these Robolectric tests. Each test gets a newly started ApiServer on a free
 * loopback port, with the URL host preference pointed at it. serveSeed swaps in a server with an
 * edited seed. waitFor and idle move the main looper while background requests finish. The helpers
 * then drive StartActivity and HomeActivity, read scheduled alarms, record bus events and find
 * views by text. Subclasses use app, server and these helpers.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.api.RequestApiData;
import com.app.event.EventNetWorkChang;
import com.app.event.EventScrollTop;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.server.ApiServer;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.StartActivity;
import com.app.util.EventBusHelper;
import com.app.util.cache.YYPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs each test against a fresh server stand-in on the loopback, with the host setting pointed
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected ApiServer server;
	protected YYApplication app;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(ApiServer.defaultSeed());
		// Port 0 lets the system pick a free port, so the host is read back from the server
		// afterwards.
		server.start(0);
		app = (YYApplication) RuntimeEnvironment.getApplication();
		YYPreferences.getInstance().setUrlHost(server.getHost());
	}

	@After
	public void stopServer() {
		// Pending API tasks are cancelled before the server they target is stopped.
		RequestApiData.getInstance().cancelAllTask();
		server.stop();
	}

	/** Serves a copy of the default seed that edit has changed, in place of the default one. */
	protected void serveSeed(Consumer<JsonObject> edit) throws Exception {
		// The default seed is parsed as a JSON object so edit can change any branch in place.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(ApiServer.defaultSeed().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		edit.accept(seed);
		File file = File.createTempFile("seed", ".json");
		// The temporary seed is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = new ApiServer(file);
		server.start(0);
		// The new server listens on a new port, so the host preference must be set again. Requests
		// built before this still use the old host.
		YYPreferences.getInstance().setUrlHost(server.getHost());
	}

	/** Lets the main looper's clock run until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round moves the looper clock 10 ms and waits 10 ms of real time. Posted delays
			// come due, and work on other threads can finish and post back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idle() {
		// Runs only tasks already due and leaves the looper clock where it is.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the start against the server and returns the intent it opens. */
	protected Intent start() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		final StartActivity start = controller.get();
		// StartActivity finishes itself once its work against the server is done, so its finishing
		// marks the end of the start.
		waitFor(() -> start.isFinishing());
		// as Android does with a finished screen
		controller.pause().stop().destroy();
		// The intent StartActivity started, which home passes to HomeActivity.
		return shadowOf(start).getNextStartedActivity();
	}

	/** The actions of the alarms now scheduled. */
	protected List<String> alarms() {
		List<String> actions = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Each alarm's PendingIntent is read back to the action of the intent it holds.
			actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		}
		return actions;
	}

	/** Logs in through the start and opens the home screen with the given "from". */
	protected ActivityController<HomeActivity> home(String from) {
		// home therefore needs a start that ends by opening another screen. A null intent would
		// fail here.
		Intent intent = start();
		if (from != null) {
			intent.putExtra("from", from);
		}
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// Runs what setup posted to the main looper before the controller is returned.
		idle();
		return controller;
	}

	/** Keeps the events it gets from the app's bus. */
	public static class Recorder {
		public final List<Object> events = new ArrayList<Object>();

		public Recorder() {
			// Registers for the life of the object. Only the three event types below are recorded,
			// in the order they arrive.
			EventBusHelper.getDefault().register(this);
		}

		public void onEvent(EventScrollTop event) {
			events.add(event);
		}

		public void onEvent(UpdateNewThingRedDotEvent event) {
			events.add(event);
		}

		public void onEvent(EventNetWorkChang event) {
			events.add(event);
		}
	}

	/** The home screen's tab with that label. */
	protected static View tab(HomeActivity home, String label) {
		// The tab view is taken to be the direct parent of its label text.
		return (View) findText(home.findViewById(android.R.id.content), label).getParent();
	}

	/** The text of the tab's badge, or null while it is hidden. */
	protected static String badge(HomeActivity home, String label) {
		// The badge is taken to be the tab's second child. Visible with empty text gives "", which
		// differs from null.
		TextView badge = (TextView) ((ViewGroup) tab(home, label)).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	/** The first view under root showing that text. */
	public static TextView findText(View root, String text) {
		// contentEquals compares the characters of any CharSequence, styled text included.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			// Depth-first, children in order, so the first match found is returned.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
