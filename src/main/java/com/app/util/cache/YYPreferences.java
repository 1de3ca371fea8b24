/*
 * A lazily created singleton wraps one private SharedPreferences file. Every setter goes through
 * put, which picks the typed editor method from the boxed value and commits synchronously,
 * blocking until the write finishes. Getters return their stated defaults for absent keys. Reading
 * a key with a type other than the one it was written with throws ClassCastException.
 */
package com.app.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * The app's settings and poll cursors, kept in SharedPreferences.
 */
public class YYPreferences {
	private static YYPreferences instance;
	/**
	 * Kept so that getInstance can tell when the application object has changed.
	 */
	private final Context context;
	private final SharedPreferences sp;

	private YYPreferences(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("yy_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * One instance per application.
	 */
	public static synchronized YYPreferences getInstance() {
		Context app = YYApplication.getInstance();
		if (instance == null || instance.context != app) {
			instance = new YYPreferences(app);
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		// The runtime type of the value decides the stored type, and the getter must match it; for
		// example, the loop times are passed as long and read with getLong. Any other type, such
		// as a Double, reaches the String cast and throws. A null value is stored through
		// putString(null), which removes the key, so the getter then returns its default.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/** The API host; empty means ConfigConstants.URL_HOST. */
	public String getUrlHost() {
		return sp.getString("urlHost", "");
	}

	public void setUrlHost(String host) {
		put("urlHost", host);
	}

	public boolean isAppCrash() {
		return sp.getBoolean("appCrash", false);
	}

	public void setAppCrash(boolean crash) {
		put("appCrash", crash);
	}

	public boolean isShowAsk4Info() {
		return sp.getBoolean("showAsk4Info", false);
	}

	public void setShowAsk4Info(boolean show) {
		put("showAsk4Info", show);
	}

	/** 0 male, 1 female */
	public int getGender() {
		// With the default 0, a user with no stored gender reads as male.
		return sp.getInt("gender", 0);
	}

	public void setGender(int gender) {
		put("gender", gender);
	}

	public String getProvinceId() {
		return sp.getString("provinceId", "");
	}

	public void setProvinceId(String provinceId) {
		put("provinceId", provinceId);
	}

	public int isPayBoy() {
		return sp.getInt("payBoy", 0);
	}

	public void setPayBoy(int payBoy) {
		put("payBoy", payBoy);
	}

	public String getMessageTime() {
		return sp.getString("messageTime", "");
	}

	public void setMessageTime(String time) {
		put("messageTime", time);
	}

	public String getMessageBoxId() {
		return sp.getString("messageBoxId", "");
	}

	public void setMessageBoxId(String id) {
		put("messageBoxId", id);
	}

	public boolean isOpenLoopPush() {
		// Defaults to true, so the loop poll stays on until it is turned off.
		return sp.getBoolean("openLoopPush", true);
	}

	public void setOpenLoopPush(boolean open) {
		put("openLoopPush", open);
	}

	public String getNewestThingId() {
		return sp.getString("newestThingId", "");
	}

	public void setNewestThingId(String id) {
		put("newestThingId", id);
	}

	public void setMsgBoxTweetLastId(String id) {
		put("msgBoxTweetLastId", id);
	}

	public int getConditionType() {
		return sp.getInt("conditionType", 0);
	}

	public int getUploadUidType() {
		return sp.getInt("uploadUidType", 0);
	}

	public void setUploadUidType(int type) {
		put("uploadUidType", type);
	}

	/** seconds */
	public long getLoopTime() {
		// Until the config stores them, loopTime reads 30, bgLoopTime 300, onlineLoopTime -1 and
		// onlineHeadMenuExpire 0.
		return sp.getLong("loopTime", 30);
	}

	public void setLoopTime(long seconds) {
		put("loopTime", seconds);
	}

	/** seconds */
	public long getBgLoopTime() {
		return sp.getLong("bgLoopTime", 300);
	}

	public void setBgLoopTime(long seconds) {
		put("bgLoopTime", seconds);
	}

	/** seconds; -1 turns the online loop off */
	public long getOnlineLoopTime() {
		return sp.getLong("onlineLoopTime", -1);
	}

	public void setOnlineLoopTime(long seconds) {
		put("onlineLoopTime", seconds);
	}

	/** seconds */
	public long getOnlineHeadMenuExpire() {
		return sp.getLong("onlineHeadMenuExpire", 0);
	}

	public void setOnlineHeadMenuExpire(long seconds) {
		put("onlineHeadMenuExpire", seconds);
	}

	public String getFirstLoginTime() {
		return sp.getString("firstLoginTime", "");
	}

	public void setFirstLoginTime(String time) {
		put("firstLoginTime", time);
	}
}
