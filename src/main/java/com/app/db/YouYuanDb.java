/*
 * One SQLiteOpenHelper per application context, opening youyuan.db and creating four tables whose
 * names are read from the @Table annotations of the model classes. Message boxes, tweets, the
 * daily task state and header-menu messages are each stored as Gson JSON, with copies of the
 * fields that are filtered or ordered on kept in plain columns. Reads parse the JSON back, and
 * every query runs on the calling thread even in the methods whose names end in Async.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.YYApplication;
import com.app.model.MsgBox;
import com.app.model.Online;
import com.app.model.PushMsg;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBTask;
import com.google.gson.Gson;
import com.yy.util.db.annotation.sqlite.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's SQLite store. Each row keeps its object as JSON beside the columns that are queried.
 * The callbacks run before the methods return.
 */
public class YouYuanDb extends SQLiteOpenHelper {
	public interface IGetDBCallBack<T> {
		void callBack(T result);
	}

	public interface ISaveOkListener {
		void onSaveOk();
	}

	private static final String MSG_BOX = MsgBox.class.getAnnotation(Table.class).name();
	private static final String TWEET = Tweet.class.getAnnotation(Table.class).name();
	private static final String TASK = DBTask.class.getAnnotation(Table.class).name();
	private static final String HEAD_MENU = DBHeadMenu.class.getAnnotation(Table.class).name();
	private static YouYuanDb instance;
	private final Context context;
	private final Gson gson = new Gson();

	private YouYuanDb(Context context) {
		// onCreate runs only when the database file does not exist yet, so the table layout below
		// is fixed for every install that already has the file.
		super(context, "youyuan.db", null, 1);
		this.context = context;
	}

	public static YouYuanDb getInstance() {
		return getInstance(YYApplication.getInstance());
	}

	/**
	 * One store per application.
	 */
	public static synchronized YouYuanDb getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Contexts are compared by identity after getApplicationContext, so a different
		// application object gets a new helper.
		if (instance == null || instance.context != app) {
			instance = new YouYuanDb(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// uid is the primary key, so saving a box for a partner already stored replaces that row
		// through CONFLICT_REPLACE.
		db.execSQL("CREATE TABLE " + MSG_BOX + " (uid TEXT PRIMARY KEY, time TEXT, isRead INTEGER, onlineState INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE " + TWEET + " (tweet_id TEXT PRIMARY KEY, conditionType INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE " + TASK + " (id INTEGER PRIMARY KEY, json TEXT)");
		// AUTOINCREMENT ids only grow, so ORDER BY id DESC returns the message saved last.
		db.execSQL("CREATE TABLE " + HEAD_MENU + " (id INTEGER PRIMARY KEY AUTOINCREMENT, expireAt INTEGER, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Keeps each box under its uid, replacing the one kept before.
	 */
	public void saveMessageBoxAsync(List<MsgBox> list, ISaveOkListener listener) {
		SQLiteDatabase db = getWritableDatabase();
		// All boxes are written in one transaction: an exception skips setTransactionSuccessful,
		// endTransaction rolls everything back, and the listener is not called.
		db.beginTransaction();
		try {
			for (MsgBox box : list) {
				ContentValues values = new ContentValues();
				values.put("uid", box.getUid());
				values.put("time", box.getTime());
				values.put("isRead", box.getIsRead());
				values.put("onlineState", box.getOnlineState());
				values.put("json", gson.toJson(box));
				db.insertWithOnConflict(MSG_BOX, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (listener != null) {
			listener.onSaveOk();
		}
	}

	private int count(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			// An empty result counts as 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Whether any box is kept.
	 */
	public void isInitMsgBox(IGetDBCallBack<Boolean> callBack) {
		callBack.callBack(count("SELECT COUNT(*) FROM " + MSG_BOX) > 0);
	}

	public void getAllUnreadMsgBoxCount(IGetDBCallBack<Integer> callBack) {
		// The bound "0" is text, but the column's INTEGER affinity converts it, so it matches rows
		// stored with isRead 0.
		callBack.callBack(count("SELECT COUNT(*) FROM " + MSG_BOX + " WHERE isRead = ?", "0"));
	}

	/**
	 * The uids of one page of boxes, newest first; pages count from 1.
	 */
	public void getMsgBoxUids(int page, int size, IGetDBCallBack<List<String>> callBack) {
		List<String> uids = new ArrayList<String>();
		// Page 3 with size 20 gives LIMIT 20 OFFSET 40, which is rows 41 to 60; time is a TEXT
		// column, so the order is string order.
		Cursor c = getReadableDatabase().rawQuery("SELECT uid FROM " + MSG_BOX + " ORDER BY time DESC LIMIT ? OFFSET ?",
				new String[]{String.valueOf(size), String.valueOf((page - 1) * size)});
		try {
			while (c.moveToNext()) {
				uids.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		callBack.callBack(uids);
	}

	private String json(String sql, String... args) {
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			// Returns null when no row matches and also when the stored column is NULL.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void getMsgBoxUserBase(String uid, IGetDBCallBack<UserBase> callBack) {
		String json = json("SELECT json FROM " + MSG_BOX + " WHERE uid = ?", uid);
		// Passes null for an unknown uid; otherwise it passes whatever user the stored box
		// carries.
		callBack.callBack(json == null ? null : gson.fromJson(json, MsgBox.class).getUserBase());
	}

	/**
	 * Each update commits on its own, and uids with no stored box match no row and change nothing.
	 */
	public void updateMsgBoxOnlineState(List<Online> list) {
		SQLiteDatabase db = getWritableDatabase();
		for (Online online : list) {
			ContentValues values = new ContentValues();
			values.put("onlineState", online.getState());
			db.update(MSG_BOX, values, "uid = ?", new String[]{online.getUid()});
		}
	}

	/**
	 * tweet_id is the only key, so a tweet saved again under another conditionType is moved to
	 * that type rather than duplicated.
	 */
	public void saveTweetListAsync(List<Tweet> list, int conditionType, ISaveOkListener listener) {
		SQLiteDatabase db = getWritableDatabase();
		for (Tweet tweet : list) {
			ContentValues values = new ContentValues();
			values.put("tweet_id", tweet.getId());
			values.put("conditionType", conditionType);
			values.put("json", gson.toJson(tweet));
			db.insertWithOnConflict(TWEET, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		if (listener != null) {
			listener.onSaveOk();
		}
	}

	private static String today() {
		// Device-local date in a fixed pattern; Locale.US keeps the digits ASCII so day strings
		// compare equal across locales.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * The kept task, or null before one is saved. On a new day the hello count starts again at 0.
	 */
	public DBTask getTaskState() {
		// The task state always lives in the single row with id 1.
		String json = json("SELECT json FROM " + TASK + " WHERE id = 1");
		if (json == null) {
			return null;
		}
		DBTask task = gson.fromJson(json, DBTask.class);
		// The reset applies only to the returned object; the stored row keeps the old day until
		// saveTaskState writes it.
		if (!today().equals(task.getDay())) {
			task.setDay(today());
			task.setShowSayHelloDialogCount(0);
		}
		return task;
	}

	public void saveTaskState(DBTask task) {
		// Stamping the first save with today keeps the next getTaskState from resetting the count
		// straight away.
		if (task.getDay() == null) {
			task.setDay(today());
		}
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("json", gson.toJson(task));
		getWritableDatabase().insertWithOnConflict(TASK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveHeadMenu(PushMsg pushMsg, long expireAt) {
		ContentValues values = new ContentValues();
		values.put("expireAt", expireAt);
		values.put("json", gson.toJson(pushMsg));
		// A plain insert adds a new row on every call; older rows are never removed.
		getWritableDatabase().insert(HEAD_MENU, null, values);
	}

	public PushMsg getNewestHeadMenu(long now) {
		// Strictly greater: a row saved with expireAt 5000 is returned for now 4999 but not for
		// now 5000. The bound text is compared numerically through the INTEGER column's affinity.
		String json = json("SELECT json FROM " + HEAD_MENU + " WHERE expireAt > ? ORDER BY id DESC LIMIT 1", String.valueOf(now));
		return json == null ? null : gson.fromJson(json, PushMsg.class);
	}
}
