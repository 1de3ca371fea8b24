/*
 * Runs the app's background polling from one broadcast receiver. It reacts to connectivity
 * changes, device boot and its own alarm actions for message notifications, nearby tweets,
 * message-box tweets and online checks. Each loop is a one-shot RTC alarm that the receiver sets
 * again when it fires, so the loop keeps going only while that re-arming happens. Requests go out
 * through RequestApiData with this receiver, or an anonymous callback, as the listener. Both paths
 * send replies to the static analysisObj, which moves the cursors stored in YYPreferences, writes
 * to YouYuanDb and posts events or notifications. The shared isOpenLoopPush preference turns most
 * of the loops on and off.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.EventNetWorkChang;
import com.app.event.UpdateMsgStateEvent;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.model.MsgBox;
import com.app.model.MsgBoxTweet;
import com.app.model.Online;
import com.app.model.PushCfg;
import com.app.model.PushMsg;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.CheckOnlineRequest;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.response.CheckOnlineResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.TweetMsgListResponse;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that handles receiving the alarm broadcasts and sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver implements NewHttpResponeCallBack {
	/**
	 * refreshLoopMsg drops any call that comes less than 2000 ms after the last stamped refresh
	 * time kept by the application.
	 */
	private static final long MIN_REFRESH_INTERVAL_MILLIS = 2 * 1000;
	/**
	 * Each loop has its own request code and action. Its start and stop methods build the same
	 * intent (this class plus that action) with the same code, so getBroadcast returns a matching
	 * PendingIntent and cancel removes the alarm set earlier. If only one side is changed, the
	 * alarm can no longer be cancelled.
	 */
	public static final int NOTIFICATION_REQUEST_CODE = 20;
	public static final int NEAR_BY_REQUEST_CODE = 30;
	public static final int MSG_BOX_TWEET_REQUEST_CODE = 40;
	public static final int CHECK_ONLINE_REQUEST_CODE = 50;
	public static final String LOOP_TAG = "loop";

	/**
	 * Handles connectivity first and may return early. Then it dispatches on the action. A
	 * connectivity action with a network available matches none of the later branches, so for it
	 * only the debug log runs after the first block.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver action " + action);
			FileUtils.writeFileSdcard("AlarmReceiver action " + action);
		}
		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver 应用是否前台显示：" + Tools.isRunningForeground());
		}

		YYPreferences pref = YYPreferences.getInstance();
		//网络状态改变
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// A null active network counts as no network and takes the else branch.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // This resource flag decides whether network-change events are posted on the event
            // bus. It does not affect the polling.
            boolean recordVideoSwitch = context.getResources().getBoolean(
                    R.bool.revord_video_switch);
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                if (LogUtils.DEBUG) {
                    LogUtils.w(LOOP_TAG, "当前网络名称：" + name);
                }
                // The loop starts only when the flag is off. This keeps repeated connectivity
                // broadcasts from re-setting the pending notification alarm and pushing its fire
                // time back.
                if (!pref.isOpenLoopPush()){
                    startNotificationAlarm();
                    pref.setOpenLoopPush(true);
                }
                if(recordVideoSwitch){
                    EventNetWorkChang message = new EventNetWorkChang();
                    message.setIsEnabled(true);
                    EventBusHelper.getDefault().post(message);
                }
            }
            else {
                if(recordVideoSwitch){
                    EventNetWorkChang message = new EventNetWorkChang();
                    message.setIsEnabled(false);
                    EventBusHelper.getDefault().post(message);
                }
                if (LogUtils.DEBUG) {
                    LogUtils.w(LOOP_TAG, "网络状态已经改变，没有可用网络");
                }
                // With the flag off, the nearby and online branches cancel their own alarms the
                // next time they fire. The notification branch keeps re-arming, but
                // getNotification skips the request.
                pref.setOpenLoopPush(false);
                // Returning here skips the action dispatch below, which a connectivity action
                // would not match anyway.
                return;
            }
		}

		if (LogUtils.DEBUG) {
			LogUtils.w(LOOP_TAG, "AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + pref.isOpenLoopPush());
			FileUtils.writeFileSdcard("AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + pref.isOpenLoopPush());
		}

		// On boot, the notification loop is armed without checking isOpenLoopPush, and a broadcast
		// with a separate fork action is sent.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			startNotificationAlarm();
			Intent forkIntent = new Intent("com.youyuan.yyhl.start.fork");
			context.sendBroadcast(forkIntent);
		} else if ("com.yy.LOOP_NOTIFICATION".equals(action)) {
			if (LogUtils.DEBUG) {
				FileUtils.writeFileSdcard("执行轮询start");
			}
			// The alarm is re-armed before the request is sent, so the loop continues even if the
			// request fails or never calls back.
			startNotificationAlarm();
			getNotification();
		} else if ("com.yy.LOOP_NEARBY".equals(action)) {
			if (pref.isOpenLoopPush()) {
				startNearByAlarm();
				// A stored gender of 0 requests tweet type 1, and any other gender requests type
				// 0.
				int tweetType = pref.getGender() == 0 ? 1 : 0;
				// The stored newest tweet id acts as the cursor. analysisObj moves it forward when
				// a reply arrives.
				GetTweetListRequest request = new GetTweetListRequest(tweetType,
						pref.getNewestThingId(), "0",
						pref.getProvinceId());
				RequestApiData.getInstance().getTweetList(request, GetTweetListResponse.class, this);
			} else {
				stopNearByAlarm();
			}

		} else if ("com.yy.LOOP_MSG_BOX_TWEET".equals(action)) {
			// 盒子动态轮询不做处理
		} else if ("com.yy.LOOP_ONLINE".equals(action)) {
			if (pref.isOpenLoopPush()) {
				// The alarm is re-armed whether or not the app is in the foreground. Only the uid
				// query and upload depend on it being in the foreground.
				startCheckOnlineAlarm();
				// 如果是前台运行，才检测在线状态
				if (Tools.isRunningForeground()) {
					final int type = pref.getUploadUidType();
					// The type comes from the last CheckOnlineResponse, saved by analysisObj. Type
					// 1 reads up to 200 uids and any other type reads 10.
					YouYuanDb.getInstance().getMsgBoxUids(1, type == 1 ? 200 : 10,
							new YouYuanDb.IGetDBCallBack<List<String>>() {

								@Override
								public void callBack(List<String> listUid) {
									if (LogUtils.DEBUG) {
										LogUtils.d("online",
												"检测在线状态上传的用户数："
														+ (listUid != null ? listUid.size() : 0) + ", type " + type);
									}
									// A null or empty uid list sends no request. The alarm has
									// already been re-armed.
									if (listUid != null && listUid.size() > 0) {
										CheckOnlineRequest request = new CheckOnlineRequest(type, listUid);
										RequestApiData.getInstance().checkOnline(request, CheckOnlineResponse.class,
												AlarmReceiver.this);

									}
								}
							});

				}

			} else {
				stopCheckOnlineAlarm();
			}
		}
	}

	/**
	 * 开启消息轮询
	 */
	public static void startNotificationAlarm() {
		// Uses the foreground loop time only when the app is in front and the screen is on.
		// Otherwise it uses the background loop time. Both values are in seconds.
		PowerManager pm = (PowerManager) YYApplication.getInstance()
				.getSystemService(Context.POWER_SERVICE);
		YYPreferences pref = YYPreferences.getInstance();
		startNotificationAlarm(Tools.isRunningForeground() && pm.isScreenOn() ? pref.getLoopTime()
				: pref.getBgLoopTime());
	}

	/**
	 * 开启消息轮询
	 * 
	 * @param interval
	 *            轮询时间(秒)
	 */
	public static void startNotificationAlarm(long interval) {
		// Sets a one-shot RTC alarm at the current wall-clock time plus interval times 1000. An
		// interval of 30 fires about 30000 ms later. Because FLAG_UPDATE_CURRENT reuses the same
		// PendingIntent, this replaces any pending notification alarm instead of adding a second
		// one.
		Context mContext = YYApplication.getInstance();
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_NOTIFICATION");
		if (LogUtils.DEBUG) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			// Index 1 of the stack trace is the caller of this method. Its file, method and line
			// tag the debug log so you can see who armed the loop.
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver action "
					+ requestIntent.getAction() + ", interval " + interval
					+ ", isRunningForeground " + Tools.isRunningForeground() + ", isScreenOn "
					+ pm.isScreenOn());
			LogUtils.d(LOOP_TAG, output);
			FileUtils.writeFileSdcard("AlarmReceiver action " + requestIntent.getAction()
					+ ", interval " + interval + ", isRunningForeground "
					+ Tools.isRunningForeground() + ", isScreenOn " + pm.isScreenOn());
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				NOTIFICATION_REQUEST_CODE, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device; the alarm is delivered once the
		// device is awake.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval * 1000,
				pendingIntent);
	}

	/**
	 * 关闭轮询
	 */
	public static void stopNotificationAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver stopNotificationAlarm 关闭轮询 ");
			LogUtils.d(LOOP_TAG, output);
			FileUtils.writeFileSdcard("AlarmReceiver stopNotificationAlarm 关闭轮询 ");
		}
		// Rebuilds the exact intent and request code used by startNotificationAlarm(long) so that
		// cancel matches the pending alarm.
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NOTIFICATION");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				NOTIFICATION_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * Fetches messages right away, outside the alarm cycle. For example, with the last refresh at
	 * 10000 and now at 11500, the gap is 1500, which is under 2000, so it returns without touching
	 * the alarm. Otherwise it cancels the loop, stamps the time, sends the request and arms the
	 * loop again. The next periodic poll is then counted from now.
	 */
	public static void refreshLoopMsg() {
		YYPreferences pref = YYPreferences.getInstance();
		YYApplication application = YYApplication.getInstance();
		long lastRefreshMsgTime = application.getLastRefreshMsgTime();
		if (LogUtils.DEBUG) {
			LogUtils.d(LOOP_TAG, "上一次刷新轮询消息时间：" + lastRefreshMsgTime);
			FileUtils.writeFileSdcard("上一次刷新轮询消息时间：" + lastRefreshMsgTime);
		}
		if (System.currentTimeMillis() - application.getLastRefreshMsgTime() < MIN_REFRESH_INTERVAL_MILLIS) {
			if (LogUtils.DEBUG) {
				LogUtils.d(LOOP_TAG, "距离上次请求轮询时间小于：" + MIN_REFRESH_INTERVAL_MILLIS);
				FileUtils.writeFileSdcard("距离上次请求轮询时间小于：" + MIN_REFRESH_INTERVAL_MILLIS);
			}
			return;
		}
		stopNotificationAlarm();
		// The time is stamped before the asynchronous request goes out, so a second call made
		// while it is in flight is also throttled.
		application.setLastRefreshMsgTime(System.currentTimeMillis());
		// This path always sends request type 1, while getNotification picks 1 or 2 depending on
		// whether the app is in the foreground.
		RequestApiData.getInstance().getLoopMsg(
				new GetLoopMsgRequest(1,
						pref.getMessageBoxId(), pref.getMessageTime()), GetLoopMsgResponse.class,
				new NewHttpResponeCallBack() {

					@Override
					public void onSuccess(String apiName, Object object) {
						if (LogUtils.DEBUG) {
							LogUtils.v(LOOP_TAG, "立即刷新轮询消息onSuccess apiName " + apiName
									+ ", object " + object);
							FileUtils.writeFileSdcard("立即刷新轮询消息onSuccess apiName " + apiName
									+ ", object " + object);
						}
						// Replies use the same handler as the receiver's own onSuccess, so cursors
						// and notifications are updated the same way on both paths.
						analysisObj(apiName, object);
					}

					@Override
					public void onResponeStart(String apiName) {

					}

					@Override
					public void onLoading(String apiName, long count, long current) {

					}

					@Override
					public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
						if (LogUtils.DEBUG) {
							LogUtils.v(LOOP_TAG, "onFailure apiName " + apiName + ", strMsg "
									+ strMsg);
							FileUtils.writeFileSdcard("onFailure apiName " + apiName + ", strMsg "
									+ strMsg);
						}

					}
				});
		// Runs right after the request is queued, not after the reply arrives.
		startNotificationAlarm();
	}

	/**
	 * Sends nothing while isOpenLoopPush is off. The request carries the stored message-box id and
	 * message time as cursors, which analysisObj updates from the reply.
	 */
	private void getNotification() {
		YYPreferences pref = YYPreferences.getInstance();
		if (LogUtils.DEBUG) {
			LogUtils.d(LOOP_TAG, "是否开启轮询推送：" + pref.isOpenLoopPush());
			FileUtils.writeFileSdcard("是否开启轮询推送：" + pref.isOpenLoopPush());
		}
		if (pref.isOpenLoopPush()) {
			RequestApiData.getInstance()
					.getLoopMsg(
							new GetLoopMsgRequest(Tools.isRunningForeground() ? 1 : 2,
                                    pref.getMessageBoxId(), pref.getMessageTime()),
							GetLoopMsgResponse.class, this);
		}
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Delegates to the static analysisObj so that alarm-driven replies and refreshLoopMsg
		// replies share one handling path.
		analysisObj(apiName, object);
	}

	/**
	 * Branches on the runtime type of the reply. The closing debug log runs for unmatched types
	 * too. It does not run when the tweet-list branches return early because isOpenLoopPush is
	 * off.
	 */
	private static void analysisObj(String apiName, Object object) {
		if (object instanceof GetLoopMsgResponse) {
			GetLoopMsgResponse response = (GetLoopMsgResponse) object;
			YYPreferences pref = YYPreferences.getInstance();
			String lastTime = response.getLastTime();
			// A cursor is overwritten only when the reply gives a non-empty value. An empty reply
			// keeps the old cursor, so the next poll sends it again.
			if (!StringUtils.isEmpty(lastTime)) {
				pref.setMessageTime(lastTime);
			}

			String lastMsgBoxId = response.getLastMsgBoxId();
			if (!StringUtils.isEmpty(lastMsgBoxId)) {
				pref.setMessageBoxId(lastMsgBoxId);
			}

			// 程序在前台运行才处理未读数
			if (Tools.isRunningForeground()) {
				// 动态消息未读数
				int tweetMsgUnreadNum = response.getTweetMsgUnreadNum();
				if (LogUtils.DEBUG) {
					LogUtils.d("tweetMsgUnreadNum: " + tweetMsgUnreadNum);
				}
				// Unread counts are stored only while the app is in the foreground. In the
				// background the earlier values stay.
				YYApplication.getInstance().setTweetMsgUnreadNum(tweetMsgUnreadNum);

				// 好友消息
				int friendMsgUnreadNum = response.getFriendMsgUnreadNum();
				if (LogUtils.DEBUG) {
					LogUtils.d("friendMsgUnreadNum: " + friendMsgUnreadNum);
				}
				// 有新消息才提示
				if (friendMsgUnreadNum != -1) {
					UpdateMsgStateEvent msgStateEvent = new UpdateMsgStateEvent(true);
					EventBusHelper.getDefault().post(msgStateEvent);
				}

				YYApplication.getInstance().setFriendMsgUnreadNum(friendMsgUnreadNum);
			}
			ArrayList<MsgBox> listMsgBox = response.getListMsgBox();
			// A PushMsg is always built and handed on, even when the list is empty. The single
			// msgBox is set only for type 5 with a non-empty list, and it takes the first entry.
			PushMsg pushMsg = new PushMsg();
			if (listMsgBox != null && listMsgBox.size() > 0) {
				pushMsg.setListMsgBox(listMsgBox);
				if (response.getType() == 5) {
					pushMsg.setMsgBox(listMsgBox.get(0));
				}
			}

			pushMsg.setNewReplyMsg(response.getNewReplyMsg());
			pushMsg.setText(response.getText());
			pushMsg.setTitle(response.getTitle());
			pushMsg.setType(response.getType());
			pushMsg.setUrl(response.getUrl());
			pushMsg.setUserBase(response.getUserBase());
			pushMsg.setCode(response.getCode());
			pushMsg.setMsgType(response.getMsgType());
			pushMsg.setIconUrl(response.getIconUrl());

			ShowNotification.bindPushInfo(pushMsg);
		} else if (object instanceof GetTweetListResponse) {
			YYPreferences pref = YYPreferences.getInstance();
			// 未开启轮询推送则不处理
			if (!pref.isOpenLoopPush()) {
				return;
			}
			// 附近的人动态
			GetTweetListResponse response = (GetTweetListResponse) object;
			String lastMsgId = response.getLastTweetId();
			// Empty and "0" ids are ignored, so the nearby cursor never resets to 0 from a reply.
			if (!StringUtils.isEmpty(lastMsgId) && !"0".equals(lastMsgId)) {
				pref.setNewestThingId(lastMsgId);
			}

			ArrayList<Tweet> listTweet = response.getTweetList();
			if (listTweet != null && listTweet.size() > 0) {
				YouYuanDb db = YouYuanDb.getInstance();
				// Rows are saved with the current condition type. The red-dot event is posted from
				// the save callback, after the asynchronous save completes, rather than right
				// away.
				db.saveTweetListAsync(listTweet, pref.getConditionType(), new YouYuanDb.ISaveOkListener() {

					@Override
					public void onSaveOk() {
						EventBusHelper.getDefault().post(new UpdateNewThingRedDotEvent());
					}
				});

			}
		} else if (object instanceof TweetMsgListResponse) {
			YYPreferences pref = YYPreferences.getInstance();
			// 未开启轮询推送则不处理
			if (!pref.isOpenLoopPush()) {
				return;
			}
			// 盒子动态
			TweetMsgListResponse response = (TweetMsgListResponse) object;
			String lastMsgId = response.getLastTweetId();
			if (!StringUtils.isEmpty(lastMsgId) && !"0".equals(lastMsgId)) {
				// The message-box tweet cursor follows the same rule as the nearby cursor: empty
				// and "0" are skipped.
				pref.setMsgBoxTweetLastId(lastMsgId);
			}

			ArrayList<MsgBoxTweet> listTweet = response.getTweetList();
			if (listTweet != null && listTweet.size() > 0) {
				YouYuanDb.getInstance();
			}
		} else if (object instanceof CheckOnlineResponse) {
			CheckOnlineResponse response = (CheckOnlineResponse) object;
			YYPreferences pref = YYPreferences.getInstance();
			// The type is stored for the next online poll, where it chooses between 200 and 10
			// uids.
			pref.setUploadUidType(response.getType());

			// 在线状态列表
			ArrayList<Online> listState = response.getListState();
			// Online states are written only for a non-empty list.
			if (listState != null && listState.size() > 0) {
				if (LogUtils.DEBUG) {
					LogUtils.d("online", listState);
				}
				YouYuanDb.getInstance().updateMsgBoxOnlineState(listState);
			}

			// 新上线用户列表
			ArrayList<Online> listOnline = response.getListOnline();
			if (listOnline != null && listOnline.size() > 0) {
				// Only the first newly online user produces a head-menu entry. The rest of the
				// list is not used here.
				Online online = listOnline.get(0);
				if (online != null) {
					YouYuanDb.getInstance().getMsgBoxUserBase(online.getUid(),
							new YouYuanDb.IGetDBCallBack<UserBase>() {

								@Override
								public void callBack(UserBase result) {
									// If no message-box user is found for that uid, nothing is
									// saved.
									if (result != null) {
										PushMsg pushMsg = new PushMsg();
										pushMsg.setType(10);
										pushMsg.setUserBase(result);
										pushMsg.setText("和你聊过的" + result.getNickName() + "上线了");
										if (LogUtils.DEBUG) {
											LogUtils.d("online", "页眉过期时间："
													+ pref.getOnlineHeadMenuExpire());
										}
										// The stored expiry is in seconds and is converted to
										// milliseconds. For example, 3600 becomes 3600000.
										pushMsg.setExpireTime(pref.getOnlineHeadMenuExpire() * 1000);

										DBHeadMenu.Tool.save(pushMsg);
									}
								}
							});
				}
			}
		}
		if (LogUtils.DEBUG) {
			LogUtils.v(LOOP_TAG, "onSuccess apiName " + apiName + ", object " + object);
			FileUtils.writeFileSdcard("onSuccess apiName " + apiName + ", object " + object);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		if (LogUtils.DEBUG) {
			LogUtils.v(LOOP_TAG, "onFailure apiName " + apiName + ", strMsg " + strMsg);
			FileUtils.writeFileSdcard("onFailure apiName " + apiName + ", strMsg " + strMsg);
		}
	}

	/**
	 * 开启附近的轮询
	 */
	public static void startNearByAlarm() {
		// Defaults to 120 seconds and uses the UGC loop time only when both the config response
		// and its UGC config are present.
		YYApplication mContext = YYApplication.getInstance();
		long interval = 2 * 60;
		GetConfigInfoResponse response = mContext.getConfigInfo();
		if (response != null) {
			UGCCfg cfg = response.getUgcCfg();
			if (cfg != null) {
				// 单位/秒
				interval = cfg.getUgcLoopTime();
			}
		}

		startNearByAlarm(interval);
	}

	/**
	 * Re-arms the nearby alarm to fire 5 seconds from now, replacing any pending one. The fetch
	 * itself happens in onReceive when that alarm fires.
	 */
	public static void refreshTweetList() {
		startNearByAlarm(5);
	}

	/**
	 * @param interval
	 *            轮询时间(秒)
	 */
	public static void startNearByAlarm(long interval) {
		// Same one-shot RTC scheme as the notification loop, with its own request code and action.
		// The interval is multiplied by 1000.
		YYApplication mContext = YYApplication.getInstance();
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_NEARBY");
		if (LogUtils.DEBUG) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 开启轮询"
					+ " action " + requestIntent.getAction() + ", interval " + interval
					+ ", isRunningForeground " + Tools.isRunningForeground() + ", isScreenOn "
					+ pm.isScreenOn());
			LogUtils.i(LOOP_TAG, output);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, NEAR_BY_REQUEST_CODE,
				requestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval * 1000,
				pendingIntent);
	}

	/**
	 * 关闭轮询
	 */
	public static void stopNearByAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 关闭轮询 ");
			LogUtils.i(LOOP_TAG, output);
		}
		// Uses the same intent and request code as startNearByAlarm(long) so that cancel finds the
		// pending alarm.
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NEARBY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, NEAR_BY_REQUEST_CODE,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * 开启盒子动态消息轮询
	 */
	public static void startMsgBoxTweetAlarm() {
		// Defaults to 120 seconds and uses the push config's tweet message time when the config
		// and push config are present.
		YYApplication mContext = YYApplication.getInstance();
		long interval = 2 * 60;
		GetConfigInfoResponse response = mContext.getConfigInfo();
		if (response != null) {
			PushCfg cfg = response.getPushCfg();
			if (cfg != null) {
				// 单位/秒
				interval = cfg.getTweetMsgTime();
			}
		}

		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 开启轮询"
					+ " action " + requestIntent.getAction() + ", interval " + interval
					+ ", isRunningForeground " + Tools.isRunningForeground());
			LogUtils.i(LOOP_TAG, output);
		}
		// This alarm fires the message-box tweet action, which onReceive receives without
		// re-arming, so it fires once per call here.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				MSG_BOX_TWEET_REQUEST_CODE, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval * 1000,
				pendingIntent);
	}

	/**
	 * 关闭盒子动态消息轮询
	 */
	public static void stopMsgBoxTweetAlarm() {
		if (LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver startNearByAlarm 关闭轮询 ");
			LogUtils.i(LOOP_TAG, output);
		}
		// Matches the intent and request code set in startMsgBoxTweetAlarm so that cancel removes
		// it.
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				MSG_BOX_TWEET_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	/**
	 * 检测在线状态轮询
	 */
	public static void startCheckOnlineAlarm() {
		// Two gates apply before an alarm is set: isPayBoy must be exactly 1, and an online loop
		// time of -1 disables the loop. For example, a value of 1 with 60 fires in 60 s, while 1
		// with -1 sets nothing. Since the loop only re-arms when it fires, failing either gate
		// ends it.
		YYPreferences pref = YYPreferences.getInstance();
		if (LogUtils.DEBUG) {
			LogUtils.d("online", "开启检测在线状态轮询：isPayBoy=" + pref.isPayBoy()
					+ ", getOnlineLoopTime =" + pref.getOnlineLoopTime());
		}

		// isPayBoy 不为1时不请求接口
		if (pref.isPayBoy() != 1) {
			return;
		}

		long interval = pref.getOnlineLoopTime();
		// 为-1时不开启轮询
		if (interval == -1) {
			return;
		}
		startCheckOnlineAlarm(interval);
	}

	/**
	 * 开启检测在线状态轮询
	 * 
	 * @param interval
	 *            单位/秒
	 */
	public static void startCheckOnlineAlarm(long interval) {
		// The interval is in seconds and becomes interval times 1000 ms past the current
		// wall-clock time. Any pending online alarm is replaced.
		YYApplication mContext = YYApplication.getInstance();
		Intent requestIntent = new Intent();
		requestIntent.setClass(mContext, AlarmReceiver.class);
		requestIntent.setAction("com.yy.LOOP_ONLINE");
		if (LogUtils.DEBUG) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag,
					"AlarmReceiver startCheckOnlineAlarm 开启轮询 action "
							+ requestIntent.getAction() + ", interval " + interval
							+ ", isRunningForeground " + Tools.isRunningForeground()
							+ ", isScreenOn " + pm.isScreenOn());
			LogUtils.i(LOOP_TAG, output);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				CHECK_ONLINE_REQUEST_CODE, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval * 1000,
				pendingIntent);
	}

	/**
	 * 关闭检测在线状态轮询
	 */
	public static void stopCheckOnlineAlarm() {
		if (LogUtils.DEBUG) {
			LogUtils.d("online", "关闭检测在线状态轮询");
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName()
					+ "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver startCheckOnlineAlarm 关闭轮询 ");
			LogUtils.i(LOOP_TAG, output);
		}
		// Rebuilds the online-check intent and request code so that cancel matches the alarm set
		// by startCheckOnlineAlarm(long).
		Context mContext = YYApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_ONLINE");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
				CHECK_ONLINE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
}
