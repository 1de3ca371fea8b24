/*
 * bindPushInfo works on one PushMsg in three independent steps. First, new message boxes are saved
 * asynchronously, and once saved the unread total is recounted and posted. Second, a positive
 * reply count is posted. Third, when there is a title or text, one notification is shown under
 * NOTIFICATION_ID.
 */
package com.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.YYApplication;
import com.app.db.YouYuanDb;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.util.EventBusHelper;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * Tells the user what a poll brought: its boxes are kept and counted, and a system notification
 * whose tap opens HomeActivity with the "from" that HomeActivity.isPush handles for the message
 * type.
 */
public class ShowNotification {
	/**
	 * A fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "msg";
	/**
	 * The "from" of each message type: 1 new messages, 2 a notice, 3 news, 4 questions, 5 one
	 * partner's message, 6 a web page.
	 */
	private static final String[] FROM = {"pushNewMessage", "pushNewMessage", "pushNotice",
			"pushMsgBoxNewThingList", "pushMsgBoxQAList", "pushUserSpace", "pushWapUrl"};

	public static void bindPushInfo(PushMsg pushMsg) {
		ArrayList<MsgBox> listMsgBox = pushMsg.getListMsgBox();
		// Only a non-empty list is saved. The count is read inside the save callback, so it
		// includes the boxes just written.
		if (listMsgBox != null && listMsgBox.size() > 0) {
			final YouYuanDb db = YouYuanDb.getInstance();
			db.saveMessageBoxAsync(listMsgBox, new YouYuanDb.ISaveOkListener() {
				@Override
				public void onSaveOk() {
					db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
						@Override
						public void callBack(Integer count) {
							EventBusHelper.getDefault().post(new UpdateMsgCountEvent(count));
						}
					});
				}
			});
		}
		if (pushMsg.getNewReplyMsg() > 0) {
			EventBusHelper.getDefault().post(new UpdateNewReplyCountEvent(pushMsg.getNewReplyMsg()));
		}
		// The box and reply updates above still run when there is nothing to display; only the
		// notification is skipped.
		if (StringUtils.isEmpty(pushMsg.getTitle()) && StringUtils.isEmpty(pushMsg.getText())) {
			return;
		}
		Context context = YYApplication.getInstance();
		int type = pushMsg.getType();
		UserBase userBase = pushMsg.getUserBase();
		// Falls back to the single message box's user when the message names no user itself.
		if (userBase == null && pushMsg.getMsgBox() != null) {
			userBase = pushMsg.getMsgBox().getUserBase();
		}
		Intent intent = new Intent(context, HomeActivity.class);
		// Needed because an activity is being started from the application context rather than
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Index 0 is also the fallback, so type 0, negative types and types of 7 or more all open
		// with pushNewMessage. For example, type 4 picks pushMsgBoxQAList.
		intent.putExtra("from", type > 0 && type < FROM.length ? FROM[type] : FROM[0]);
		intent.putExtra("userBase", userBase);
		intent.putExtra("url", pushMsg.getUrl());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, in step with the single notification id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist from API 26 on. Creating an already existing channel id
		// again does not replace it, so repeating this on every push adds no second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(pushMsg.getTitle())
				.setContentText(pushMsg.getText())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
