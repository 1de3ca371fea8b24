/*
 * Drives the male registration question flow under Robolectric and checks what reaches the server.
 * openQuestions follows each started intent from home through the upload step to the question
 * screen; answer clicks a row and title reads the progress shown in the action bar. Answers are
 * posted asynchronously, so every step waits on the server's record or on the title before the
 * next click. The last test needs no activity: it only checks image URLs completed from the host
 * kept in YYPreferences.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.Image;
import com.app.model.Message;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MaleAsk4InfoActivity;
import com.app.ui.activity.MaleRegisterUploadImageActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.util.cache.YYPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QaTest extends AppTestSupport {
	/** Follows the ask4info route from the home screen to the question screen. */
	private ActivityController<MaleAsk4InfoActivity> openQuestions() {
		// The ask4info route must open the upload step first; the class-name check fails here, not
		// later, if the route opens another screen.
		HomeActivity home = home("ask4info").get();
		Intent upload = shadowOf(home).getNextStartedActivity();
		assertEquals(MaleRegisterUploadImageActivity.class.getName(), upload.getComponent().getClassName());
		MaleRegisterUploadImageActivity step = Robolectric.buildActivity(MaleRegisterUploadImageActivity.class, upload).setup().get();
		Intent ask = shadowOf(step).getNextStartedActivity();
		ActivityController<MaleAsk4InfoActivity> controller = Robolectric.buildActivity(MaleAsk4InfoActivity.class, ask).setup();
		idle();
		return controller;
	}

	private static String title(MaleAsk4InfoActivity activity) {
		// Assumes the title is the first child of the fragment's view; changing that layout breaks
		// every title check.
		ViewGroup bar = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.male_ask_info_action_bar_fragment).getView();
		return ((TextView) bar.getChildAt(0)).getText().toString();
	}

	private static void answer(MaleAsk4InfoActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.male_ask_info_listview);
		list.performItemClick(null, position, 0);
	}

	@Test
	public void fiveAnswersAreSentInOrderThenTheRecommendPageOpens() {
		ActivityController<MaleAsk4InfoActivity> controller = openQuestions();
		MaleAsk4InfoActivity activity = controller.get();
		assertEquals("回答问题(1/5)", title(activity));
		assertTrue(findText(activity.findViewById(android.R.id.content), "你喜欢怎样度过周末？") != null);
		// Each round waits for the server to hold the new answer, then for the next title or the
		// finish; for i = 5 the title never shows question 6, so only isFinishing ends the wait.
		for (int i = 1; i <= 5; i++) {
			final int sent = i;
			answer(activity, 2);
			waitFor(() -> server.getAnswers().size() == sent);
			waitFor(() -> activity.isFinishing() || title(activity).startsWith("回答问题(" + (sent + 1)));
		}
		// Answer i carries tag i, a 1-based index and uid 4001 + i: the third has tag date, index
		// 3 and uid 4003.
		String[] tags = {"weekend", "pet", "date", "sport", "value"};
		for (int i = 0; i < 5; i++) {
			JsonObject body = server.getAnswers().get(i);
			assertEquals(tags[i], body.get("tag").getAsString());
			assertEquals(i + 1, body.get("index").getAsInt());
			assertEquals(String.valueOf(4001 + i), body.get("uid").getAsString());
		}
		assertEquals(22, server.getAnswers().get(1).get("answerId").getAsInt());
		assertTrue(activity.isFinishing());
		controller.destroy();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost/recommend", web.getStringExtra("url"));
	}

	@Test
	public void failedAnswerStillMovesOn() {
		MaleAsk4InfoActivity activity = openQuestions().get();
		// Set after the question list has loaded, so only the answer post fails.
		server.setFailing("/recommend/sendRegQaAnswer", 500);
		answer(activity, 1);
		waitFor(() -> title(activity).equals("回答问题(2/5)"));
		assertTrue(findText(activity.findViewById(android.R.id.content), "你更喜欢猫还是狗？") != null);
		// the next member's portrait replaces the placeholder once it arrives
		ImageView portrait = (ImageView) activity.findViewById(R.id.male_ask_info_portrait_bg_iv);
		assertTrue(portrait.getTag().toString().endsWith("/images/qa2.png"));
		// The cast assumes a BitmapDrawable by then; a width of 16 tells the loaded image from the
		// placeholder.
		waitFor(() -> ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void relativeImageUrlsGetTheInterfaceHost() {
		YYPreferences.getInstance().setUrlHost("http://host.test");
		Image image = new Image();
		image.setImageUrl("photo/1.jpg");
		// Only the scheme-less path gets the host and a slash; a URL that already has a scheme is
		// kept as set.
		image.setThumbnailUrl("http://cdn.test/1.jpg");
		assertEquals("http://host.test/photo/1.jpg", image.getImageUrl());
		assertEquals("http://cdn.test/1.jpg", image.getThumbnailUrl());
		Message message = new Message();
		message.setImageUrl("msg/2.jpg");
		assertEquals("http://host.test/msg/2.jpg", message.getImageUrl());
	}
}
