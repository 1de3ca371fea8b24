/*
 * Holds the process-wide session state and shared helpers. onCreate publishes the singleton read
 * through getInstance, wraps the default crash handler so every uncaught exception first sets a
 * crash flag in preferences, and counts started activities so one event is posted on each switch
 * between foreground and background. Login data arrives as one LoginResponse through setLoginInfo,
 * while config, register questions and runtime values are set one by one by other callers.
 * First-login-time observers and location listeners live in lists that are always notified over
 * copies, and the image loader is built on first request.
 */
package com.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.app.constants.ConfigConstants;
import com.app.db.YouYuanDb;
import com.app.model.LocationInfo;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.LoginResponse;
import com.app.util.EventBusHelper;
import com.app.util.cache.YYPreferences;
import com.baidu.location.BDLocation;
import com.wbtech.ums.common.CommonUtil;
import com.yy.listener.AppRunningStateEvent;
import com.yy.listener.LocationUpdate;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class YYApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the framework has
	 * created the application.
	 */
	private static YYApplication instance;
	public static Object processGuarder;

	// the session, set by the start
	private User currentUser;
	private UserBase recUser;
	private ArrayList<UserBase> listRecommendMember;
	private int isNewGirlReg;
	private int isShowService;
	private int isShowTweetMsg;
	private int isShowOneYuanDialog;
	private int isPerfectUserInfo;
	private String recommendUrl;
	private GetConfigInfoResponse configInfo;
	private GetRegisterQAResponse registerQA;

	// runtime values
	private ArrayList<UserBase> listMemberBase;
	private LocationInfo uploadLocation;
	private boolean showPk;
	private long lastRefreshMsgTime;
	private int tweetMsgUnreadNum;
	private int friendMsgUnreadNum;
	private boolean changeLocationCancal;
	private boolean firstRegistUser;
	/**
	 * Number of activities between onStart and onStop; isRunningForeground and both running-state
	 * events depend only on this count.
	 */
	private int startedActivities;
	/**
	 * Callbacks that receive the first login time; they stay registered until
	 * removeLoginTimeObserver drops them.
	 */
	private final List<YouYuanDb.IGetDBCallBack<String>> loginTimeObservers = new ArrayList<YouYuanDb.IGetDBCallBack<String>>();
	private final List<LocationUpdate> locationUpdates = new ArrayList<LocationUpdate>();
	private UGCImageLoader ugcImageLoader;

	public static YYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Captured before it is replaced so that, after the crash flag is written, the exception
		// still reaches whichever handler was installed before.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				YYPreferences.getInstance().setAppCrash(true);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// The post-increment tests the old value, so only the 0 to 1 step posts the
				// running event; moving between two activities starts the new one before stopping
				// the old, so the count goes 1, 2, 1 and nothing is posted.
				if (startedActivities++ == 0) {
					EventBusHelper.getDefault().post(new AppRunningStateEvent(true));
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// The pre-decrement tests the new value, so only the stop that brings the count to
				// 0 posts the background event.
				if (--startedActivities == 0) {
					EventBusHelper.getDefault().post(new AppRunningStateEvent(false));
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Whether one of the app's activities is started.
	 */
	public boolean isRunningForeground() {
		return startedActivities > 0;
	}

	public String getInterfaceUrlHost() {
		// When the stored host is empty, the compiled ConfigConstants host is used, so clearing
		// the preference restores the default for every later request.
		String host = YYPreferences.getInstance().getUrlHost();
		return StringUtils.isEmpty(host) ? ConfigConstants.URL_HOST : host;
	}

	/**
	 * Overwrites all nine login fields together from one response; configInfo, registerQA and the
	 * runtime values are left as they were.
	 */
	public void setLoginInfo(LoginResponse login) {
		currentUser = login.getUser();
		recUser = login.getRecUser();
		listRecommendMember = login.getListRecommendMember();
		isNewGirlReg = login.getIsNewGirlReg();
		isShowService = login.getIsShowService();
		isShowTweetMsg = login.getIsShowTweetMsg();
		isShowOneYuanDialog = login.getIsShowOneYuanDialog();
		isPerfectUserInfo = login.getIsPerfectUserInfo();
		recommendUrl = login.getRecommendUrl();
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User user) {
		currentUser = user;
	}

	public UserBase getRecUser() {
		return recUser;
	}

	public ArrayList<UserBase> getListRecommendMember() {
		return listRecommendMember;
	}

	public int getIsNewGirlReg() {
		return isNewGirlReg;
	}

	public int getIsShowService() {
		return isShowService;
	}

	public int getIsShowTweetMsg() {
		return isShowTweetMsg;
	}

	public int getIsShowOneYuanDialog() {
		return isShowOneYuanDialog;
	}

	public void setIsShowOneYuanDialog(int isShow) {
		isShowOneYuanDialog = isShow;
	}

	public int getIsPerfectUserInfo() {
		return isPerfectUserInfo;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}

	public void setRecommendUrl(String url) {
		recommendUrl = url;
	}

	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	public GetRegisterQAResponse getRegisterQA() {
		return registerQA;
	}

	public void setRegisterQA(GetRegisterQAResponse registerQA) {
		this.registerQA = registerQA;
	}

	public ArrayList<UserBase> getListMemberBase() {
		return listMemberBase;
	}

	public void setListMemberBase(ArrayList<UserBase> list) {
		listMemberBase = list;
	}

	public LocationInfo getUploadLocation() {
		return uploadLocation;
	}

	public void setUploadLocation(LocationInfo location) {
		uploadLocation = location;
	}

	public boolean isShowPk() {
		return showPk;
	}

	public void setShowPk(boolean showPk) {
		this.showPk = showPk;
	}

	public long getLastRefreshMsgTime() {
		return lastRefreshMsgTime;
	}

	public void setLastRefreshMsgTime(long time) {
		lastRefreshMsgTime = time;
	}

	public void setTweetMsgUnreadNum(int num) {
		tweetMsgUnreadNum = num;
	}

	public void setFriendMsgUnreadNum(int num) {
		friendMsgUnreadNum = num;
	}

	public void setChangeLocationCancal(boolean cancel) {
		changeLocationCancal = cancel;
	}

	public void setFirstRegistUser(boolean first) {
		firstRegistUser = first;
	}

	/**
	 * Keeps the first login time once, then hands it to every observer.
	 */
	public void initFirstLoginTime(YouYuanDb.IGetDBCallBack<String> observer) {
		// The observer stays registered after this call, so each later call notifies it again; the
		// list is not de-duplicated, and adding the same observer twice makes it run twice per
		// call.
		loginTimeObservers.add(observer);
		YYPreferences pref = YYPreferences.getInstance();
		// Only a call that finds no stored time writes the current time, so every observer of
		// every call receives the same first value.
		if (StringUtils.isEmpty(pref.getFirstLoginTime())) {
			pref.setFirstLoginTime(CommonUtil.getTime());
		}
		// Iterating a copy lets an observer remove itself inside its callback without a
		// ConcurrentModificationException.
		for (YouYuanDb.IGetDBCallBack<String> o : new ArrayList<YouYuanDb.IGetDBCallBack<String>>(loginTimeObservers)) {
			o.callBack(pref.getFirstLoginTime());
		}
	}

	public void removeLoginTimeObserver(YouYuanDb.IGetDBCallBack<String> observer) {
		loginTimeObservers.remove(observer);
	}

	public void attachLocationUpdate(LocationUpdate listener) {
		// Unlike the login-time list, duplicates are refused here, so each listener gets exactly
		// one update per fix.
		if (!locationUpdates.contains(listener)) {
			locationUpdates.add(listener);
		}
	}

	public void detachLocationUpdate(LocationUpdate listener) {
		locationUpdates.remove(listener);
	}

	/**
	 * Hands a fix to every location listener.
	 */
	public void notifyLocationUpdate(BDLocation location) {
		// A copy again, so a listener may detach itself while it is being notified.
		for (LocationUpdate listener : new ArrayList<LocationUpdate>(locationUpdates)) {
			listener.update(location);
		}
	}

	public UGCImageLoader getUGCImageLoader() {
		if (ugcImageLoader == null) {
			// The LruCache uses the default sizeOf of 1 per entry, so it holds 50 bitmaps whatever
			// their byte size; the loader also gets its own new request queue.
			ugcImageLoader = new UGCImageLoader(Volley.newRequestQueue(this), new LruCache<String, Bitmap>(50));
		}
		return ugcImageLoader;
	}

	/**
	 * Volley's image loader over a memory cache that BitmapTool clears.
	 */
	public static class UGCImageLoader extends ImageLoader {
		/**
		 * The same cache that the ImageCache adapter reads and writes, kept here so clearCache can
		 * empty it.
		 */
		private final LruCache<String, Bitmap> cache;

		private UGCImageLoader(RequestQueue queue, final LruCache<String, Bitmap> cache) {
			// Adapter that sends ImageLoader's lookups and stores, under the keys ImageLoader
			// builds, straight to the shared LruCache.
			super(queue, new ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
			this.cache = cache;
		}

		public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight, boolean isRound) {
			return get(url, listener, maxWidth, maxHeight);
		}

		public void clearCache() {
			// Drops every bitmap held in memory; a later get then has to be served through the
			// request queue again.
			cache.evictAll();
		}
	}

	/**
	 * The image loader if one was made, else null.
	 */
	public UGCImageLoader peekUGCImageLoader() {
		return ugcImageLoader;
	}
}
