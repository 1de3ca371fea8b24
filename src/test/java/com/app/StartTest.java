/*
 * Checks app start-up against the test server: the session and settings a normal start loads, a
 * female start that skips the registration questions, a failed login, and that cancelled API calls
 * never call back. Each test changes the server's behaviour, with serveSeed or setFailing, before
 * the app makes its first request.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.model.response.LoginResponse;
import com.app.ui.activity.FemaleRegUploadImageActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.StartActivity;
import com.app.util.cache.YYPreferences;
import com.google.gson.JsonObject;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestSupport {
	@Test
	public void startLoadsTheSessionThenOpensHome() {
		Intent next = start();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", app.getCurrentUser().getId());
		assertEquals(2, app.getConfigInfo().getOtherCfg().getCouponState());
		assertEquals(5, app.getRegisterQA().getQaList().size());
		YYPreferences pref = YYPreferences.getInstance();
		assertEquals("11", pref.getProvinceId());
		assertEquals(60, pref.getOnlineLoopTime());
		assertEquals(600, pref.getOnlineHeadMenuExpire());
		// a male user on a monthly plan is a paying boy
		assertEquals(1, pref.isPayBoy());
		assertNotNull(YouYuanDb.getInstance().getTaskState());
	}

	@Test
	public void femaleStartLoadsNoRegisterQaAndAsk4InfoOpensHerUploadScreen() throws Exception {
		serveSeed(seed -> {
			JsonObject login = seed.getAsJsonObject("login");
			login.getAsJsonObject("user").addProperty("gender", 1);
			login.addProperty("isNewGirlReg", 1);
		});
		HomeActivity home = home("ask4info").get();
		// A zero count shows the question list was never requested, not merely left unset.
		assertEquals(0, server.getRequestCount("/recommend/getRegisterQA"));
		assertNull(app.getRegisterQA());
		assertEquals(FemaleRegUploadImageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoginShowsToastAndFinishes() {
		// Set before the activity is built, so its first login request already fails.
		server.setFailing("/user/login", 500);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> start.isFinishing());
		// The toast is expected to show the HTTP status.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
		assertNull(shadowOf(start).getNextStartedActivity());
		assertNull(app.getCurrentUser());
	}

	@Test
	public void cancelledCallsNeverCallBack() throws Exception {
		final List<String> calls = new ArrayList<String>();
		NewHttpResponeCallBack callBack = new NewHttpResponeCallBack() {
			public void onResponeStart(String apiName) {
				calls.add("start");
			}

			public void onLoading(String apiName, long count, long current) {
			}

			public void onSuccess(String apiName, Object object) {
				calls.add("success");
			}

			public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
				calls.add("failure " + errorNo);
			}
		};
		RequestApiData api = RequestApiData.getInstance();
		// Each call is cancelled right after it is made: login by callback and API name, config by
		// cancelling all of the callback's tasks.
		api.login(LoginResponse.class, callBack);
		api.removeAsyncTask(callBack, "/user/login");
		api.getConfigInfo(LoginResponse.class, callBack);
		api.cancelAllTask(callBack);
		// The test waits until both requests have reached the server, so cancelling is expected to
		// stop only the callbacks, not the requests.
		waitFor(() -> server.getRequestCount("/setting/getConfigInfo") == 1 && server.getRequestCount("/user/login") == 1);
		// The sleep and idle give a late callback time to run and be recorded in calls.
		Thread.sleep(200);
		idle();
		assertTrue(calls.isEmpty());
		server.setFailing("/user/login", 404);
		// The same callback still works for a new call after the cancels; onLoading records
		// nothing, so a failure gives exactly start then failure.
		api.login(LoginResponse.class, callBack);
		waitFor(() -> calls.size() == 2);
		assertEquals("[start, failure 404]", calls.toString());
	}
}
