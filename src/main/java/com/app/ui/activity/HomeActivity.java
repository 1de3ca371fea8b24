/*
 * Home screen activity that hosts five tab fragments and decides, on each launch, which screen to
 * open next based on the intent's "from" extra, the saved preferences and the current user.
 * onCreate registers a broadcast receiver and the event bus, starts the alarms, uploads or
 * requests a location, builds the tabs through init() and preloads the message box. A Handler
 * timer shared by the tab listener, the network callbacks and the popup listener repeatedly
 * decides whether to show the say-hello popup. That decision is gated by server config, the daily
 * count and last time kept in the database task state, the current tab and a cached member list.
 * The back key opens an exit dialog whose wording and buttons come from the same task state, and
 * onDestroy undoes the registrations and clears the pending runnables.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventAudio;
import com.app.event.EventScrollTop;
import com.app.event.RefreshYuanFenEvent;
import com.app.event.ShowCouponHintEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.listener.ConditionShowTag;
import com.app.model.DialogCfg;
import com.app.model.LocationInfo;
import com.app.model.MsgBox;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PopupCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UploadLocationRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.UploadLocationResponse;
import com.app.push.PushUtil;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.NearbyTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.ui.fragment.SearchTabFragment;
import com.app.ui.fragment.YuanFenNewUiTabFragment;
import com.app.util.BitmapTool;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.PopupSayHelloView;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.baidu.location.BDLocation;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.CommonUtil;
import com.yy.BasePreferences;
import com.yy.listener.AppRunningStateEvent;
import com.yy.listener.LocationUpdate;
import com.yy.model.TabMode;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.ExitUtils;
import com.yy.util.LogUtils;
import com.yy.util.ViewUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.TabFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides the base activity, it takes the back-key delegate through ConditionShowTag, location
 * fixes through LocationUpdate, and the say-hello API replies through NewHttpResponeCallBack, with
 * itself passed as the callback.
 */
public class HomeActivity extends YYBaseActivity implements ConditionShowTag,
		YuanFenNewUiTabFragment.getYuanFenFragment ,
		LocationUpdate,NewHttpResponeCallBack{
	/**
	 * Looked up in init() from the layout, so it stays null until init runs; every event handler
	 * and tab switch below checks it for null first.
	 */
	public TabFragment actionBarFragment;

	/**
	 * The platform SDK level, parsed to an int from Build.VERSION.SDK in onCreate.
	 */
	public int version = 0;
	/**
	 * Stays false until the first onResume finishes, so the PK screen and the version check in
	 * onResume run only on later resumes.
	 */
	private boolean isInit = false;

	private Handler mHandler = null;

	private Runnable showUploadImageRun = null;

	/**
	 * Set when recommended members exist at launch; startPkActivity clears it before opening
	 * anything, so it is consumed at most once.
	 */
	private boolean isShowPkActivity = false;

	/**
	 * The launch intent's "from" extra, read once in onCreate; init() uses it to pick the starting
	 * tab, while onNewIntent reads its own local copy and leaves this field unchanged.
	 */
	private String from = null;
	
	private User myself = null;

	/**
	 * Registered through setConditionShowTag; while it is non-null, the back key is passed to it
	 * instead of opening the exit dialog.
	 */
	private MyFragment searchConditionShow = null;

    /**
     * Posted by preLoadMsgBox 1000 ms after the database reports no stored message box; onDestroy
     * removes it and sets it to null.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //空闲时间按钮最新列表数据
            preload();
        }
    };

	/**
	 * Registered in onCreate for exactly the five actions matched here and unregistered in
	 * onDestroy; each action maps to one UI step on this activity.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//关闭首页
			if("com.youyuan.CLOSE_HOME_ACTIVITY".equals(action)){
				finish();
			}
			//弹出昨日未打招呼的对话框
			else if("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG".equals(action)){
				showYesterdaySayHelloDialog();
			}
			//退出应用
			else if("com.youyuan.EXIT_APP_ACTIVITY_ACTION".equals(action)){
				exitAppDialog();
			}
			else if("com.youyuan.SHOW_LOADING_ACTION".equals(action)){
				showLoadingDialog("加载中");
			}
			else if("com.youyuan.DISMISS_LOADING_ACTION".equals(action)){
				dismissLoadingDialog();
			}
		}

	};

	/**
	 * Fills the two final delay fields, which have no initialiser: 1 * 60 * 1000 = 60000 ms before
	 * the first popup check, and 6 * 60 * 1000 = 360000 ms between repeats while a popup keeps
	 * being shown.
	 */
	public HomeActivity(){
		super();
		SHOW_SAY_HELLO_FIRST_DELAY_MILLIS = 1 * 60 * 1000;
		SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS = 6 * 60 * 1000;
	}

	/**
	 * The comment bar view from R.id.comment_bar, assigned in init() and null before it.
	 */
	private LinearLayout mEditTextLayout;
	public LinearLayout getEditTextLayout() {
		return mEditTextLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Reads the ad switch from a boolean resource; if the read throws, the value stays false
		// and the ad calls through reflection are skipped.
		boolean isOpen = false;

		try {
			isOpen = getResources().getBoolean(R.bool.lenovo_ad_opne);
		} catch(Exception e){
			e.printStackTrace();
		}

		if(isOpen){
			lenovoAdTools("init",HomeActivity.this);
		}

		// Creates the shared guard object only when none exists, so a second HomeActivity reuses
		// the first one.
		if(YYApplication.processGuarder == null) {
			YYApplication.processGuarder = new Object();
		}

		setHeadMenuPaddingTop(-1);
		super.onCreate(savedInstanceState);

		version = Integer.valueOf(android.os.Build.VERSION.SDK);

		// Called directly with the bundle from onCreate, which is null on a fresh start.
		onRestoreInstanceState(savedInstanceState);

		YYPreferences pref = YYPreferences.getInstance();
		// When the previous run was flagged as crashed, the flag is cleared and the activity exits
		// before any registration below happens. onDestroy still runs its full cleanup, and its
		// unregisterReceiver call is wrapped in a try block that swallows errors.
		if(pref.isAppCrash()) {
			pref.setAppCrash(false);
			exit();
		}
		else {
			//初始化eventbus
			EventBusHelper.getDefault().register(this);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.youyuan.CLOSE_HOME_ACTIVITY");
			intentFilter.addAction("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG");
			intentFilter.addAction("com.youyuan.EXIT_APP_ACTIVITY_ACTION");
			intentFilter.addAction("com.youyuan.SHOW_LOADING_ACTION");
			intentFilter.addAction("com.youyuan.DISMISS_LOADING_ACTION");
			registerReceiver(mReceiver,intentFilter);

			//设置定时消息
			AlarmReceiver.startNearByAlarm();
			AlarmReceiver.startCheckOnlineAlarm();

			Map<String,String> params = new HashMap<>();
			Tools.uploadFMAgent(1, params);

			myself = YYApplication.getInstance()
					.getCurrentUser();

			// For a user whose gender is 1, the tweet alarm starts only when the application value
			// is 1, and the head menu is not shown at startup.
			if(myself != null && myself.getGender() == 1){
				//是否显示发推消息     0 表示不显示 , 1 表示显示.
				int isShowTweetMsg = YYApplication.getInstance().getIsShowTweetMsg();
				if(isShowTweetMsg == 1){
					AlarmReceiver.startMsgBoxTweetAlarm();
				}
				setIsInitViewShowMenu(false);
			}

			//启动分叉进程
			Intent dfIntent = new Intent("com.youyuan.yyhl.start.fork");
			sendBroadcast(dfIntent);

			final YYApplication application = YYApplication.getInstance();
			from = getIntent().getStringExtra("from");
			UserBase recUserBase = application.getRecUser();
			ArrayList<UserBase> listMembers = application.getListRecommendMember();
			if (LogUtils.DEBUG)
				LogUtils.e("from ============>" + from
						+ ", isShowAsk4Info " + pref.isShowAsk4Info()
						+", isAppCrash "+ pref.isAppCrash()
						+ ", listMembers " + listMembers
						+ ", recUserBase " + recUserBase);

			// Only the first matching branch runs: push sources, then "ask4info" once per install,
			// then a gender-1 user with complete info, then the PK screen, the service screen and
			// finally a recommended user's space. For example, from = "pushWapUrl" with three
			// recommended members opens the web page and sets isShowPkActivity. PK is not started
			// here, so it opens on the next onResume after the first.
			if (isPush(from, getIntent())) {
				//清除通知栏所有消息
				NotificationManager mn = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mn.cancelAll();

				if (listMembers != null && listMembers.size() > 0)
					isShowPkActivity = true;
			}

			else if("ask4info".equals(from) && !pref.isShowAsk4Info()){
				//是否是提问希望获取信息的推送
				pref.setShowAsk4Info(true);
				// After the preference is set, the upload-image screen opens when registration QA
				// data exists, the female upload screen opens when getIsNewGirlReg() is 1, and
				// otherwise the info screen opens with isLogin false.
				if(application.getRegisterQA() != null) {
					//初始化用户请求上传图片界面
					Intent intent = new Intent(mContext,MaleRegisterUploadImageActivity.class);
					startActivity(intent);
				}
				else if(application.getIsNewGirlReg() == 1){
					Intent intent = new Intent(mContext,FemaleRegUploadImageActivity.class);
					startActivity(intent);
				}

				else {
					startInterceptWomanInfoActivity(false);
				}

				isShowPkActivity = false;
			}
			else if(myself != null && myself.getGender() == 1 && Tools.isCompleteUserInfo(myself)){
				startInterceptWomanInfoActivity(true);
			}
			else if (listMembers != null && listMembers.size() > 0) {
				isShowPkActivity = true;
				startPkActivity();
			}
			else if (application.getIsShowService() == 1){
				Intent intent = new Intent(this,RedNServiceActivity.class);
				startActivity(intent);
			}
			else if (recUserBase != null && !StringUtils.isEmpty(recUserBase.getId())
					&& !"0".equals(recUserBase.getId())) {
				isShowPkActivity = false;
				Intent intent = new Intent(application, MemberSpaceActivity.class);
				intent.putExtra("userBase", recUserBase);
				startActivity(intent);
			}

			//在这里初始化首次登录时间
			application.initFirstLoginTime(new YouYuanDb.IGetDBCallBack<String>() {
				@Override
				public void callBack(String loginTime) {
					if (LogUtils.DEBUG)
						LogUtils.e("HomeActivity首次登录时间：" + loginTime);

					application.removeLoginTimeObserver(this);
				}
			});

			// init() builds the layout and the tabs; the unread-count callback that follows posts
			// an UpdateMsgCountEvent, whose handler updates the tab badge only once
			// actionBarFragment exists.
			init();

			YouYuanDb db = YouYuanDb.getInstance();
			//获取未读消息总和
			db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
				@Override
				public void callBack(Integer count) {
					//发送未读消息总和
					EventBusHelper.getDefault().post(new UpdateMsgCountEvent(count));
				}
			});

			// A cached location is uploaded right away. Without one, this activity attaches for
			// location updates and starts locating, and update() later uploads the fix and
			// detaches.
			LocationInfo locationInfo = application.getUploadLocation();
			if (locationInfo != null) {
				UploadLocationRequest request = new UploadLocationRequest(
						locationInfo);
				RequestApiData.getInstance()
						.uploadLocation(request, UploadLocationResponse.class);
			} else {
				application.attachLocationUpdate(this);
				// 启动百度定位
				startLocation();
			}

			preLoadMsgBox();

			//Tencent Push 获取设备token
			if (LogUtils.DEBUG)
				LogUtils.e("XGPush", "token:" + PushUtil.getTencentXGToken());
		}
	}


	/**
	 * Switches the tab bar to the HOME_TAB_YUANFEN tab; before init() has run, the call does
	 * nothing.
	 */
	public void setChangeTab(){
		if(actionBarFragment!=null){
			actionBarFragment.setShowTab(HOME_TAB_YUANFEN);
		}
	}

	/**
	 * 开启完善资料弹窗
	 * @param isLogin 是否是登录成功
	 */
	private void startInterceptWomanInfoActivity(boolean isLogin) {
		Intent intent = new Intent(mContext, InterceptWomanInfoActivity.class);
		intent.putExtra("isLogin", isLogin);
		startActivity(intent);
	}
	
	/**
	 * Stops locating on the first callback, even when the location is null. A null fix stores
	 * nothing and leaves this activity attached until onDestroy detaches it.
	 */
	@Override
	public void update(BDLocation location) {
		stopLocation();
		if (location != null) {
			LocationInfo uploadLocation = new LocationInfo(
					location.getAddrStr(), location.getProvince(),
					location.getCity(), location.getCityCode(),
					location.getDistrict(), location.getStreet(),
					location.getStreetNumber(), location.getLatitude(),
					location.getLongitude(), location.getRadius(),
					location.getOperators(), location.getLocType(),
					location.getNetworkLocationType());
			YYApplication application = YYApplication.getInstance();
			// 把经纬度存起来
			application.setUploadLocation(uploadLocation);
			application.detachLocationUpdate(this);
			UploadLocationRequest request = new UploadLocationRequest(
					uploadLocation);
			RequestApiData.getInstance().uploadLocation(request,
					UploadLocationResponse.class);
		}
	}

	/**
	 * Returns true for the six push "from" values and false for anything else, including null.
	 * Four of them relaunch HomeActivity with a rewritten "from", such as "pushNewMessage"
	 * becoming "showMsgTab", which is one of the values onNewIntent's branches match. The other
	 * two open a member space or a web page directly. A null fromIntent falls back to the
	 * activity's own intent.
	 */
	private boolean isPush(String from, Intent fromIntent) {
		boolean is = true;
		if (fromIntent == null) {
			fromIntent = getIntent();
		}
		if ("pushNewMessage".equals(from)) { //新消息提醒
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from", "showMsgTab");
			startActivity(intent);
			//UMS 统计jpush 点击数
			if (fromIntent.hasExtra("msgId")) {
				String msgId = fromIntent.getStringExtra("msgId");
				UmsAgent.onCBtn(mContext, "jpushClick", msgId);
			}
		} else if ("pushNotice".equals(from)) { // 追打招呼,系统提醒
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("userBase",
					fromIntent.getSerializableExtra("userBase"));
			intent.putExtra("from", "adminMessage");
			startActivity(intent);
		} else if ("pushMsgBoxNewThingList".equals(from)) { // 更多新鲜事
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from", "msgBoxNewThingList");
			startActivity(intent);
		} else if ("pushMsgBoxQAList".equals(from)) { // 亲们还是诚实点吧
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from", "msgBoxQAList");
			startActivity(intent);
		} else if ("pushUserSpace".equals(from)) { // 跳转朋友空间
			Intent intent = new Intent(mContext, MemberSpaceActivity.class);
			intent.putExtra("userBase",
					fromIntent.getSerializableExtra("userBase"));
			intent.putExtra("from", "pushUserSpace");
			startActivity(intent);
		} else if ("pushWapUrl".equals(from)) { // 跳转Web页面
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("from", "pushWapUrl");
			intent.putExtra("url", fromIntent.getSerializableExtra("url"));
			startActivity(intent);
			if (android.os.Build.VERSION.SDK_INT > 4) {
				overridePendingTransition(R.anim.in_from_right, 0);
			}
		} else {
			is = false;
		}
		return is;
	}

	/**
	 * Opens PK at most once per application run: the local flag is cleared first, and the
	 * application's isShowPk flag blocks any later attempt.
	 */
	private void startPkActivity() {
		if (isShowPkActivity) {
			isShowPkActivity = false;
			if (!YYApplication.getInstance().isShowPk()) {
				YYApplication.getInstance().setShowPk(true);
				Intent intent = new Intent(mContext, PKActivity.class);
				startActivity(intent);
			}
		}
	}

	public void init() {

		setContentView(R.layout.new_home_layout);

		actionBarFragment = (TabFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tab_bar_fragment);
		mEditTextLayout=(LinearLayout)findViewById(R.id.comment_bar);

		// 默认选中的tab序号
		int code = 1;
		if ("pushNewMessage".equals(from)) {
			code = 3;
		} else if ("pushRecall".equals(from)) {
			code = getIntent().getIntExtra("code", 1);
		}

		ArrayList<TabMode> listTabModes = new ArrayList<TabMode>();
		TabMode yuanFenTabMode = new TabMode(HOME_TAB_YUANFEN,
				R.drawable.tab_1_selector, "缘分",
				R.color.tab_text_color_selector,
				new YuanFenNewUiTabFragment(), code == 1);
		listTabModes.add(yuanFenTabMode);

		TabMode searchTabMode = new TabMode(HOME_TAB_SEARCH,
				R.drawable.tab_2_selector, "搜索",
				R.color.tab_text_color_selector, new SearchTabFragment(),
				code == 2);
		listTabModes.add(searchTabMode);

		TabMode messageTabMode = new TabMode(HOME_TAB_MESSAGE,
				R.drawable.tab_3_selector, "信箱",
				R.color.tab_text_color_selector,
				new PersonalLetterTabFragment(), code == 3);
		listTabModes.add(messageTabMode);

		TabMode nearByTabMode = new TabMode(HOME_TAB_NEAR_BY,
				R.drawable.tab_4_selector, "附近",
				R.color.tab_text_color_selector, new NearbyTabFragment(),
				code == 5);
		listTabModes.add(nearByTabMode);

		TabMode mySpaceTabMode = new TabMode(HOME_TAB_MY_SPACE,
				R.drawable.tab_5_selector, "我",
				R.color.tab_text_color_selector, new MySpaceTabFragment(),
				code == 4);
		listTabModes.add(mySpaceTabMode);

		// On the YUANFEN and SEARCH tabs, a tab switch restarts a 30000 ms popup check. On other
		// tabs, a visible popup is hidden and isShowMessageTab is set. When that flag is set, the
		// next switch clears it, and the popup is made visible again only if the new tab is
		// YUANFEN or SEARCH.
		actionBarFragment.creatTab(this, listTabModes,
				new TabFragment.IFocusChangeListener() {

					@Override
					public void OnFocusChange(int currentTabId, int tabIndex) {

						// 只有缘分和搜索tab显示打招呼弹窗
						if(!isShowMessageTab) {
							if (getCurrentTabId() == HOME_TAB_YUANFEN
									|| getCurrentTabId() == HOME_TAB_SEARCH) {
								// 延迟30秒后检查是否显示打招呼的对话框
								if (showSayHelloWindowsTimer == null)
									showSayHelloWindowsTimer = new Handler();
								if (showSayHelloWindowsRun != null)
									showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);

								// Uses a fixed 30 * 1000 ms delay here rather than
								// SHOW_SAY_HELLO_FIRST_DELAY_MILLIS; any check already pending is
								// removed first, so only one is ever queued.
								showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun, 30 * 1000L);

								if (LogUtils.DEBUG)
									LogUtils.d(PopupSayHelloView.TAG, "延迟一分钟后开始显示打招呼弹窗");
							} else {
								PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
								if (showSayHelloView.getVisibility() == View.VISIBLE) {
									isShowMessageTab = true;
									showSayHelloView.setVisibility(View.GONE);
									if (LogUtils.DEBUG)
										LogUtils.d(PopupSayHelloView.TAG, "消息TAB不显示打招呼弹窗");
								}
							}
						}else{
							//回到缘分或搜索tab时恢复显示被隐藏的打招呼弹窗
							isShowMessageTab = false;
							if(getCurrentTabId() == HOME_TAB_YUANFEN
									|| getCurrentTabId() == HOME_TAB_SEARCH) {
								PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
								showSayHelloView.setVisibility(View.VISIBLE);
							}
						}

						// The head menu is closed on the message and near-by tabs and refreshed on
						// the others.
						if (currentTabId == HOME_TAB_MESSAGE|| getCurrentTabId() == HOME_TAB_NEAR_BY) {
							closeHeadMenuHome();
						} else {

							refreshHeadMenu();
						}

						User user = YYApplication.getInstance().getCurrentUser();
                        if(user != null){
                            // Reports the pay state to UmsAgent: 1 for a monthly member or one
                            // with at least 20 currency, otherwise 0. For example, a non-monthly
                            // user with 19 gets 0.
                            if(user.getIsMonthly() == 1 || user.getBeanCurrencyCount() >= 20){
                                UmsAgent.setPay(mContext,1);
                            }else{
                                UmsAgent.setPay(mContext,0);
                            }
                        }
                        BitmapTool.recycleBitmapCache();
						AlarmReceiver.refreshLoopMsg();

						// Each tab switch logs a click under the tab's name, and the search and
						// near-by tabs also refresh the tweet list.
						switch (currentTabId) {
							case HOME_TAB_SEARCH:
								UmsAgent.onCBtn(mContext, "searchTab");
								AlarmReceiver.refreshTweetList();
								break;
							case HOME_TAB_NEAR_BY:
								UmsAgent.onCBtn(mContext, "nearbyTab");
								AlarmReceiver.refreshTweetList();
								break;
							case HOME_TAB_MESSAGE:
								UmsAgent.onCBtn(mContext, "msgBoxTab");
								break;
							case HOME_TAB_YUANFEN:
								UmsAgent.onCBtn(mContext, "yuanFenTab");
								break;
							case HOME_TAB_MY_SPACE:
								UmsAgent.onCBtn(mContext, "mySpaceTab");
								break;
							default:
								break;
						}
					}
				});

		// A double tap posts EventScrollTop with 2 for search, 4 for near-by and 1 for YUANFEN;
		// the message and my-space tabs post nothing.
		actionBarFragment
				.setTabOnDoubleClickListener(new TabFragment.ITabOnDoubleClickListener() {
					@Override
					public void onDoubleClick(int tabId) {
						switch (tabId) {
							case HOME_TAB_SEARCH:
								EventBusHelper.getDefault().post(new EventScrollTop(2));
								break;
							case HOME_TAB_NEAR_BY:
								EventBusHelper.getDefault().post(new EventScrollTop(4));
								break;
							case HOME_TAB_MESSAGE:
								break;
							case HOME_TAB_YUANFEN:
								EventBusHelper.getDefault().post(new EventScrollTop(1));
								break;
							case HOME_TAB_MY_SPACE:
								break;
							default:
								break;
						}
					}
				});
		

		//打招呼弹窗显示
		mShowSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);

		//优惠卷服务端推送
		GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
		// A server coupon state of 2 posts ShowCouponHintEvent, which the handler below turns into
		// a new-item mark on the my-space tab.
		if(response != null){
			OtherCfg otherCfg = response.getOtherCfg();
			if(otherCfg != null){
				int couponState = otherCfg.getCouponState();
				if(couponState == 2){
					EventBusHelper.getDefault().post(new ShowCouponHintEvent());
				}
			}
		}
	}

	//优惠券弹窗显示
	public void onEventMainThread(ShowCouponHintEvent event){
		if(actionBarFragment != null)
		actionBarFragment.showNewMsg(HomeActivity.HOME_TAB_MY_SPACE,true);
	}

	//语音推送
	public void onEventMainThread(EventAudio eventAudio){
		// Any non-null audio event switches the tab bar to the my-space tab.
		if(eventAudio != null && actionBarFragment != null)
		{
			actionBarFragment.setShowTab(HomeActivity.HOME_TAB_MY_SPACE);
		}
	}

	@Override
	protected boolean isTrace() {
		return false;
	}

	/**
	 * Tab ids given to TabMode in init() and compared against getCurrentTabId(); they are ids, not
	 * positions in the tab list.
	 */
	public static final int HOME_TAB_YUANFEN = 1000;
	public static final int HOME_TAB_SEARCH = 2000;
	public static final int HOME_TAB_MESSAGE = 3000;
	public static final int HOME_TAB_MY_SPACE = 4000;
	public static final int HOME_TAB_NEAR_BY = 5000;
	private PopupSayHelloView mShowSayHelloView;
	
	public boolean isShowSayHelloView() {
		return ViewUtils.isVisible(mShowSayHelloView);
	}

	public View getSayHelloView() {
		return mShowSayHelloView;
	}

	public int getCurrentTabId() {
		// Returns -1 before init() has created the tab bar, so none of the tab comparisons match.
		return actionBarFragment == null ? -1 : actionBarFragment
				.getCurrentTabId();
	}

	
	@Override
	public void setConditionShowTag(MyFragment tag) {
		searchConditionShow = tag;
	}

	/**
	 * The back key goes to the registered condition view if there is one. Otherwise it shows the
	 * ad through reflection when the resource switch is on, or the exit dialog when it is off. The
	 * method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchConditionShow != null) {
				searchConditionShow.onBackPressed();
			} else {
				if(LogUtils.DEBUG) {
					LogUtils.i("xwt", "退出");
				}
				boolean isOpen = false;
				try {
					isOpen = getResources().getBoolean(R.bool.lenovo_ad_opne);
				} catch(Exception e){
					e.printStackTrace();
				}
				if(isOpen){
					lenovoAdTools("showAd",HomeActivity.this);
				} else {
					exitAppDialog();
				}
			}

		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		int flag = intent.getIntExtra("exit_flag", 0);
		if (LogUtils.DEBUG)
			LogUtils.e("onNewIntent退出应用" + flag);

		// An "exit_flag" of 1, or a crash flag left in preferences, marks the activity as exiting
		// and tears it down; the crash flag is cleared first so it only acts once.
		if (flag == 1) {
			setExit(true);
			exit();
		}
		else {
			YYPreferences pref = YYPreferences.getInstance();
			if(pref.isAppCrash()) {
				pref.setAppCrash(false);
				setExit(true);
				exit();
				return;
			}

			// A local variable that shadows the field, so a new intent never changes the starting
			// tab that init() chose from the original launch.
			String from = intent.getStringExtra("from");

			if(LogUtils.DEBUG)
				LogUtils.e("onNewIntent from " + from);

			// The branches below match the values that isPush writes into relaunch intents, plus
			// "mySpace", "showYuanfenTab" and "onlineMessage". Most of them open a detail screen
			// and then select the tab it belongs to.
			if (isPush(from, intent)) {
				// 清除通知栏所有消息
				NotificationManager mn = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mn.cancelAll();
			} else if ("mySpace".equals(from)) {
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MY_SPACE);
				}
			} else if ("showMsgTab".equals(from)) { // 显示消息信箱
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
				}
				// Posted even when the tab bar is missing, so the message tab's own page switch
				// still receives it.
				EventBusHelper.getDefault().post(new ChangePersanolLetterTabEvent(true, 1));
			} else if ("adminMessage".equals(from)) { // 系统通知
				Intent i = new Intent(mContext, MessageContentActivity.class);
				i.putExtra("userBase",
						intent.getSerializableExtra("userBase"));
				i.putExtra("from", "adminMessage");
				startActivity(i);
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
				}
			} else if ("msgBoxNewThingList".equals(from)) {// 更多新鲜事
				Intent i = new Intent(mContext, ReceiveNewThingListActivity.class);
				startActivity(i);
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
				}
			} else if ("msgBoxQAList".equals(from)) { // 亲们还是诚实点吧
				Intent i = new Intent(mContext, ReceiveQAListActivity.class);
				startActivity(i);
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
				}
			} else if ("showYuanfenTab".equals(from)) {
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_YUANFEN);
				}

				boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
				if (LogUtils.DEBUG)
					LogUtils.d("FROM_SHOW_YUANFEN isRefresh " + isRefresh);

				// YUANFEN content is refreshed only when the intent carries isRefresh = true;
				// otherwise the tab is just selected.
				if(isRefresh) {
					EventBusHelper.getDefault().post(new RefreshYuanFenEvent());
				}
			} else if("onlineMessage".equals(from)){ // 我是在线用户点击后消息
				UmsAgent.onEvent(getApplicationContext(),"onlineMessage");
				Intent i = new Intent(mContext, MessageContentActivity.class);
				i.putExtra("userBase", intent.getSerializableExtra("userBase"));
				i.putExtra("from", "onlineMessage");
				startActivity(i);
				if (actionBarFragment != null) {
					actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
				}
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Cancels every pending request, stops the three alarms, clears the current member and
	 * finishes. On SDK 8 or lower it also kills the process.
	 */
	private void exit() {
		RequestApiData.getInstance().cancelAllTask();
		
		AlarmReceiver.stopNearByAlarm();
		
		AlarmReceiver.stopMsgBoxTweetAlarm();

		AlarmReceiver.stopCheckOnlineAlarm();

		clearCurrentMember();
		
		finish();
		
		if (android.os.Build.VERSION.SDK_INT <= 8) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * The first resume only sets isInit. Each later resume retries the pending PK screen and
	 * checks for a version update, and every resume calls showOneYuanDialog.
	 */
	@Override
	public void onResume() {

		super.onResume();
		if (LogUtils.DEBUG)
			LogUtils.d("home onResume isInit " + isInit +", isShowPkActivity "+isShowPkActivity);
		if (isInit && isShowPkActivity) {
			startPkActivity();
		}

		if (isInit) { // 再次进入都需要检测版本更新
			// 版本更新
			showUpdateVersionInfo();
		}
		if (!isInit) {
			isInit = true;
		}

		showOneYuanDialog();
	}

	/**
	 * Shows the dialog only when the application flag is 1 and the config has a non-empty URL,
	 * then resets the flag to 0, so it appears once until something sets the flag again. OK opens
	 * that URL in the web view.
	 */
	private void showOneYuanDialog() {
		YYApplication application = YYApplication.getInstance();
		int isShowOneYuanDialog = application.getIsShowOneYuanDialog();
		if(isShowOneYuanDialog == 1){
			GetConfigInfoResponse response = application.getConfigInfo();
			if(response != null){
				PayUrlCfg payUrlCfg = response.getPayUrlCfg();
				if(payUrlCfg != null){
					final String oneYuanBuyUrl = payUrlCfg.getOneYuanBuyUrl();
					if(!StringUtils.isEmpty(oneYuanBuyUrl)){
						DialogFragment dialogFragment = CommonDiaLog.newOneYuanInstance(new CommonDiaLog.DialogListener() {
							@Override
							public void onClickOk() {
								showWebViewActivity(oneYuanBuyUrl,"活动详情");
							}

							@Override
							public void onClickCancal() {

							}
						});
						dialogFragment.show(getSupportFragmentManager(), "dialog");
						application.setIsShowOneYuanDialog(0);
					}
				}
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Undoes what onCreate set up: the event bus, the location attachment, the ad instance, the
	 * receiver, the popup view, both Handler runnables and all pending requests. Fields are set to
	 * null after removal so the later null checks skip them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);

		YYApplication application = YYApplication.getInstance();
		application.detachLocationUpdate(this);

		boolean isOpen = false;
		try {
			isOpen = getResources().getBoolean(R.bool.lenovo_ad_opne);
		} catch(Exception e){
			e.printStackTrace();
		}
		if(isOpen){
			lenovoAdTools("destoryIntersititial");
		}

		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mReceiver = null;
		}
		PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
		if(showSayHelloView != null)
			showSayHelloView.onStop();
		
		if (showSayHelloWindowsTimer != null) {
			if(showSayHelloWindowsRun != null) {
				showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
				showSayHelloWindowsRun = null;
			}
			showSayHelloWindowsTimer = null;
		}

		if(mHandler != null) {
			if(mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			if (showUploadImageRun != null) {
				mHandler.removeCallbacks(showUploadImageRun);
				showUploadImageRun = null;
			}
			mHandler = null;
		}

		RequestApiData.getInstance().cancelAllTask();
	}

	@Override
	public void onResponeStart(String apiName) {

	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// This runs for every successful API, before the handling below, so that a request started
		// there is kept.
		RequestApiData.getInstance().cancelAllTask(this);
		// Clears the in-flight flag set by isHasSayHiUsers. A non-empty member list is stored in
		// the application and showSayHelloDialog runs again, this time finding users cached. An
		// empty list stores nothing and starts no timer.
		if ("/recommend/sayHiPopupData".equals(apiName)) {
			isGetListMemberBase = false;
			if (object instanceof SayHiPopupDataResponse) {
				SayHiPopupDataResponse recommendData = (SayHiPopupDataResponse) object;
				ArrayList<UserBase> listMemberBase = recommendData.getListUser();
				if (listMemberBase != null && listMemberBase.size() > 0) {
					YYApplication application = YYApplication.getInstance();
					application.setListMemberBase(listMemberBase);
					showSayHelloDialog();
				}
			}
		} else if ("/msg/sayHello".equals(apiName)) {
			//回复打招呼成功后，再次检测是否需要显示打招呼弹窗
			if(isShowSayHelloDialog())
				//开启下一次显示打招呼弹窗的倒计时
				startShowSyDialogTimer();
		}
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
	                      String strMsg) {
		// Only the popup-data request is handled: its in-flight flag is cleared so
		// startShowSyDialogTimer can run again. No timer is restarted here.
		if ("/recommend/sayHiPopupData".equals(apiName)) {
			isGetListMemberBase = false;
		}
	}

	/**
	 * Returns whatever isShowSayHelloDialog decides. The returned value is what makes
	 * showSayHelloWindowsRun repeat, and a popup that is already loading still counts as shown.
	 * The popup is loaded only when isLoadSyDialogData is false, and each listener callback resets
	 * that flag.
	 */
	private boolean showSayHelloDialog() {

		boolean isShow = isShowSayHelloDialog();
		if(LogUtils.DEBUG) {
			// Element 1 of the stack trace is the caller of this method, logged so debug output
			// shows which path asked for the popup.
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = new StringBuilder()
					.append(stackTrace[1].getFileName()).append("->")
					.append(stackTrace[1].getMethodName()).append("->")
					.append(stackTrace[1].getLineNumber()).append(":").toString();
			String output = String.format("[%s] %s", flag, "isShowSayHelloDialog 是否显示打招呼弹窗 ：" + isShow);
			LogUtils.v(PopupSayHelloView.TAG, output);
		}
		if(isShow){

			//调整打招呼窗口位置，避免与底部tab栏重叠
			if(actionBarFragment != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowSayHelloView.getLayoutParams();
				int marginBottom = Tools.dp2px(10);
				// Lifts the popup above the tab bar. For example, a tab height of 150 px with
				// dp2px(10) returning 30 gives a bottom margin of 180 px.
				params.bottomMargin = actionBarFragment.getTabLayoutHeight() + marginBottom;
				mShowSayHelloView.setLayoutParams(params);
			}

			if(LogUtils.DEBUG)
				LogUtils.v(PopupSayHelloView.TAG,"showSayHelloDialog 是否正在加载数据isLoadSyDialogData： " + isLoadSyDialogData);

			if(isLoadSyDialogData)
				isShow = true;
			else {
				isLoadSyDialogData = true;
				mShowSayHelloView.showSayHelloDialog();

				mShowSayHelloView.setOnSayHelloListener(new PopupSayHelloView.IOnSayHelloListener() {
					@Override
					public void onClickSayHello(String userId) {
						// The reply reaches this activity's onSuccess under "/msg/sayHello", which
						// decides whether to start the next countdown.
						RequestApiData.getInstance().sayHello(new SayHelloRequest(userId, 6), SayHelloResponse.class, HomeActivity.this);

						isLoadSyDialogData = false;
					}

					@Override
					public void onClickNotSayHello(String userId) {
						// Declining removes any pending check and restarts the countdown at
						// SHOW_SAY_HELLO_FIRST_DELAY_MILLIS.
						if (showSayHelloWindowsTimer != null && showSayHelloWindowsRun != null)
							showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
						//点击不打招呼后重新开始计时
						startShowSyDialogTimer();
						if (LogUtils.DEBUG)
							LogUtils.v(PopupSayHelloView.TAG, "点击onClickNotSayHello了，5分钟后在显示打招呼弹窗");

						isLoadSyDialogData = false;
					}

					@Override
					public void showAllMemberDataOk() {
						isLoadSyDialogData = false;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//停止发送打招呼请求计时
								if (showSayHelloWindowsTimer != null) {
									if (showSayHelloWindowsRun != null) {
										showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
										showSayHelloWindowsRun = null;
									}
									showSayHelloWindowsTimer = null;
								}
							}
						});
					}
				});
			}
		}
		return isShow;
	}

	/**
	 * Final delays set in the constructor. The next two values are cached from the popup config
	 * whenever they are still 0. The flags hold, in order, the server switch, the popup-data
	 * request in flight, the popup hidden by a tab switch, and a popup being loaded.
	 */
	private final int SHOW_SAY_HELLO_FIRST_DELAY_MILLIS;
	private final int SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS;
	private int mMaxSayHelloCount = 0;
	private int mShowSyDialogTime = 0;
	private boolean isShowSayHelloDialog = false;
	private boolean isGetListMemberBase = false;
	private boolean isShowMessageTab = false;
	private boolean isLoadSyDialogData = false;


	/**
	 * The timer runs only when the server enables the popup and no popup-data request is in
	 * flight. The delay is SHOW_SAY_HELLO_FIRST_DELAY_MILLIS, 60 000 ms.
	 */
	private void startShowSyDialogTimer(){
		if(isShowSayHelloDialog && !isGetListMemberBase) {
			if (showSayHelloWindowsTimer == null)
				showSayHelloWindowsTimer = new Handler();

			showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
			showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun, SHOW_SAY_HELLO_FIRST_DELAY_MILLIS);
		}
	}

	//判断是否显示，打招呼弹窗
	private boolean isShowSayHelloDialog(){

		boolean isShowDialog = false;

		YYApplication application = YYApplication.getInstance();
		// Config values are re-read only while either cached value is 0, so the server switch
		// stays as last read once both values are non-zero.
		if(mMaxSayHelloCount == 0 || mShowSyDialogTime == 0) {
			GetConfigInfoResponse configInfo = application.getConfigInfo();
			if (configInfo != null) {
				PopupCfg popupCfg = configInfo.getPopupCfg();
				if (popupCfg != null) {
					if (mMaxSayHelloCount == 0)
						mMaxSayHelloCount = popupCfg.getMaxSayHelloCount();

					if (mShowSyDialogTime == 0)
						mShowSyDialogTime = popupCfg.getShowPopupInterval();

					isShowSayHelloDialog = popupCfg.getIsShowSayHelloDialog() == 1;
				}
			}
		}

		//是否向服务端通知过完善资料的需要
		if (YYApplication.getInstance().getIsPerfectUserInfo() == 1) {
			boolean isRemind = YYPreferences.getInstance().getBoolean("InformationRemind", false);
			if(myself != null && myself.getGender() == 1 && !isRemind) {
				//完善资料未弹出前，不显示小新弹窗
				return isShowDialog;
			}
		}

		if(isShowSayHelloDialog) {
			YouYuanDb db = YouYuanDb.getInstance(mContext);
			DBTask task = db.getTaskState();
			if (task != null) {
				int sayHelloCount = task.getShowSayHelloDialogCount();
				String lastSayHelloTime = task.getLastSayHelloTime();

				if (LogUtils.DEBUG) {
					LogUtils.v(PopupSayHelloView.TAG,"每天最多打多少个招呼mMaxSayHelloCount " + mMaxSayHelloCount);
					LogUtils.v(PopupSayHelloView.TAG,"2次打招呼之间时间间隔mShowSyDialogTime " + mShowSyDialogTime);
					LogUtils.v(PopupSayHelloView.TAG,"今天打招呼数sayHelloCount " + sayHelloCount);
					LogUtils.v(PopupSayHelloView.TAG,"距离上一次打招呼时间lastSayHelloTime " + lastSayHelloTime);
					LogUtils.v(PopupSayHelloView.TAG,"距离上次打招呼是否小于3分钟 " + DateUtils.isTimeMatch(lastSayHelloTime, mShowSyDialogTime));
				}

				//今天打招呼数未达到上限
				if (sayHelloCount < mMaxSayHelloCount) {

					PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);

					if (LogUtils.DEBUG)
						LogUtils.v(PopupSayHelloView.TAG,"当前tab " + getCurrentTabId()
								+", showSayHelloView getVisibility " + showSayHelloView.getVisibility());


					//信箱、我、附近tab不显示打招呼弹窗
					if (getCurrentTabId() == HOME_TAB_MESSAGE
							|| getCurrentTabId() == HOME_TAB_MY_SPACE
							|| getCurrentTabId() == HOME_TAB_NEAR_BY) {
						//正在显示则取消显示
						if(showSayHelloView.getVisibility() == View.VISIBLE){
							isShowMessageTab = true;
							showSayHelloView.setVisibility(View.GONE);
						}
					}else if(showSayHelloView.getVisibility() != View.VISIBLE){
						if(isHasSayHiUsers()) {
							if (!DateUtils.isTimeMatch(lastSayHelloTime, mShowSyDialogTime))
								isShowDialog = true;
							else
								startShowSyDialogTimer();
						}
					}
				} else { // 已达到每天上限
					if (LogUtils.DEBUG) {
						LogUtils.e(PopupSayHelloView.TAG,"打招呼够20个了");
					}
				}
			}
		}
		return isShowDialog;
	}

	/**
	 * With no cached members, this requests popup data with this activity as callback, marks the
	 * request in flight and returns false; onSuccess then stores the list and calls
	 * showSayHelloDialog again.
	 */
	private boolean isHasSayHiUsers(){
		boolean isHasUsers = false;
		YYApplication application = YYApplication.getInstance();
		ArrayList<UserBase> listMemberBase = application.getListMemberBase();
		if(listMemberBase == null || listMemberBase.size() == 0) {
			RequestApiData.getInstance().sayHiPopupData(SayHiPopupDataResponse.class, this);
			isGetListMemberBase = true;
		}
		else {
			if (LogUtils.DEBUG) {
				LogUtils.v(PopupSayHelloView.TAG, "isShowSayHelloDialog listMemberBase " + (listMemberBase != null ? listMemberBase.size() : "null"));
			}

			isHasUsers = listMemberBase != null && listMemberBase.size() > 0;
		}

		return isHasUsers;
	}

	/**
	 * Reply counts badge the near-by tab and message counts badge the message tab; the value 11 is
	 * passed to the tab bar unchanged in both.
	 */
	public void onEventMainThread(UpdateNewReplyCountEvent event) {
		if (event != null) {
			int msgCount = event.getMsgCount();
			if (actionBarFragment != null) {
				actionBarFragment.showMessageNum(HomeActivity.HOME_TAB_NEAR_BY,
						msgCount, 11);
			}
		}
	}

	/**
	 * Created on demand on the main thread by the tab listener or startShowSyDialogTimer, and set
	 * to null in onDestroy or once every member has been shown.
	 */
	private Handler showSayHelloWindowsTimer = null;

	public void onEventMainThread(UpdateMsgCountEvent event) {
		if (event != null) {
			int msgCount = event.getMsgCount();
			// The unread total also updates the launcher shortcut, even before the tab bar exists.
			Tools.updateShortcut(msgCount);
			if (actionBarFragment != null) {
				actionBarFragment.showMessageNum(HomeActivity.HOME_TAB_MESSAGE,
						msgCount, 11);
			}
		}
	}
	
	/**
	 * Coming to the foreground restarts the loop, near-by and online alarms and locating. Going to
	 * the background restarts the notification alarm, stops the other two alarms and records the
	 * session end time with UmsAgent.
	 */
	public void onEventMainThread(AppRunningStateEvent event) {
		if (event != null) {
			if (event.isRunningForeground()) {
				AlarmReceiver.refreshLoopMsg();
				AlarmReceiver.startNearByAlarm();
				
				AlarmReceiver.startCheckOnlineAlarm();
				
				startLocation();
				if(!StringUtils.isEmpty(UmsAgent.getEnd_time())){
					BasePreferences.getInstance().setUmsPreTime(UmsAgent.getEnd_time());
				}
			} else {
                AlarmReceiver.stopNotificationAlarm();
                AlarmReceiver.startNotificationAlarm();
				AlarmReceiver.stopNearByAlarm();
				
				AlarmReceiver.stopCheckOnlineAlarm();
				
				BasePreferences.getInstance().setUmsPreTime(UmsAgent.getEnd_time());
				UmsAgent.setEnd_time(CommonUtil.getTime());
				UmsAgent.onLeave(mContext);
			}
		}
	}

	/**
	 * Repeats every SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS, 360000 ms, only while showSayHelloDialog
	 * returns true. Once it returns false the chain stops until startShowSyDialogTimer or a tab
	 * switch posts it again.
	 */
	private Runnable showSayHelloWindowsRun = new Runnable() {
		@Override
		public void run() {
			if (LogUtils.DEBUG)
				LogUtils.e(PopupSayHelloView.TAG, "后台1分钟拉5分钟检测是否打招呼");

			//显示打招呼的小窗口
			if (showSayHelloDialog())
				showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun, SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS);
		}
	};

	/**
	 * Shown only when config exists and Tools.isPay() is true; the title, text and button come
	 * from the no-say-hi dialog config and are passed to CustomDialog with type 3.
	 */
	private void showYesterdaySayHelloDialog() {
		GetConfigInfoResponse configInfoResponse = YYApplication
				.getInstance().getConfigInfo();
		if(configInfoResponse != null && Tools.isPay()) {
			PayMaleCfg cfg = configInfoResponse.getPayMaleCfg();
			if(cfg != null) {
				DialogCfg dialogCfg = cfg.getNoSayHiDialogCfg();
				if(dialogCfg != null) {
					String title = dialogCfg.getTitle();
					String text = dialogCfg.getText();
					String btnText = dialogCfg.getBtnText();
					CustomDialog.getInstance(3, title, text, btnText).show(getSupportFragmentManager());
				}
			}
		}
	}

	/**
	 * Set by exitAppDialog and read by its button callbacks: 3 is a daily-count summary, 2 a
	 * recommend prompt, 1 a rating prompt and 0 a plain confirmation. The ad SDK instance is
	 * created once by lenovoAdTools and reused.
	 */
	private int exitType = 0;
	private  Object lenovoAdObj = null;

	/**
	 * With task state and fewer than 20 say-hellos today, the first two exits show the count
	 * summary (type 3). After that the recommend prompt (type 2) appears until it has been viewed,
	 * then the rating or plain dialog. For example, exitTimes 2 with isSeeAgain 0 gives type 2,
	 * whose OK opens the recommend screen and sets isSeeAgain to 1. Reaching 20 say-hellos, or
	 * having no task state, goes straight to the rating or plain dialog.
	 */
	public void exitAppDialog() {
		String title = "";
		String message = "";
		String sure = "";
		String ok = "";
		String cancel = "";
		YouYuanDb db = YouYuanDb.getInstance();
		DBTask task = db.getTaskState();
		boolean isShowPraiseDialog = Tools.isShowMarket();
		if(task != null) {
			int sayHelloCount = task.getShowSayHelloDialogCount();
			int exitTimes = task.getExitTimes();
			int isSeeAgain = task.getIsSeeAgain();
			int countColor = getResources().getColor(R.color.color_f25e3d);
			if(sayHelloCount < 20) {
				if(exitTimes < 2) {
					title = "提示";
					if(sayHelloCount >= 8) { //至少8个招呼
						message = "您今天打了<font color="+countColor+">"+sayHelloCount+"个招呼</font>，好样的，表现真棒！";
					}
					else {
						message = "您今天打了<font color="+countColor+">"+sayHelloCount+"个招呼</font>，继续努力哦~";
					}
					sure = "确认退出应用吗？";
					exitType = 3;
				}
				else {
					if(isSeeAgain == 0) {
						if(YYPreferences.getInstance().getGender() == 0) {
							title = "一大波美女来袭！";
						}
						else {
							title = "一大波帅哥来袭！";
						}
						message = "新鲜出炉，还冒热气呢~";
						sure = "您确定要退出应用么？";
						ok = "去看看";
						cancel = "确定退出";
						exitType = 2;
					}
					else {
						if(isShowPraiseDialog) {
							title = "退出";
							message = "真要退出吗？要不去给个好评吧！";
							ok = "立即前往";
							cancel = "退出";
							exitType = 1;
						}
						else {
							title = "提示";
							message = "确认退出应用吗？";
							exitType = 0;
						}
					}
				}
			}
			else {
				if(isShowPraiseDialog) {
					title = "退出";
					message = "真要退出吗？要不去给个好评吧！";
					ok = "立即前往";
					cancel = "退出";
					exitType = 1;
				}
				else {
					title = "提示";
					message = "确认退出应用吗？";
					exitType = 0;
				}
			}
		}
		else {
			if(isShowPraiseDialog) {
				title = "退出";
				message = "真要退出吗？要不去给个好评吧！";
				ok = "立即前往";
				cancel = "退出";
				exitType = 1;
			}
			else {
				title = "提示";
				message = "确认退出应用吗？";
				exitType = 0;
			}
		}

		// Strings are passed in the order title, message, sure, ok and cancel; the ones a branch
		// does not set stay empty.
		DialogFragment dialogFragment = CommonDiaLog.newInstance(5,
				new String[]{title,message,sure,ok,cancel},
				new CommonDiaLog.DialogListener() {
					@Override
					public void onClickOk() {
						// OK opens the recommend screen for type 2 and the market for type 1.
						// Types 3 and 0 count one more exit in the task state and leave the app;
						// without task state, any type other than 1 just exits.
						YouYuanDb db = YouYuanDb.getInstance(mContext);
						DBTask task = db.getTaskState();
						if(task != null) {
							if(exitType == 2) {
								Intent intent = new Intent(mContext, ExitRecommendActivity.class);
								startActivity(intent);
								task.setIsSeeAgain(1);
								db.saveTaskState(task);
							}
							else if(exitType == 1){
								Tools.startMarket();
							}
							else {
								setExit(true);
								task.setExitTimes(task.getExitTimes()+1);
								db.saveTaskState(task);

								ExitUtils exitUtils = new ExitUtils(mContext);
								exitUtils.exit(getLocalClassName());

								YYApplication.getInstance().setChangeLocationCancal(false);
								YYApplication.getInstance().setFirstRegistUser(false);
							}
						}
						else {
							if(exitType == 1) {
								Tools.startMarket();
							}
							else {
								setExit(true);
								ExitUtils exitUtils = new ExitUtils(mContext);
								exitUtils.exit(getLocalClassName());
							}
						}
					}

					@Override
					public void onClickCancal() {
						// Cancel exits only for types 2 and 1, counting one more exit when task
						// state exists; for types 3 and 0 it does nothing.
						if (exitType == 2 || exitType == 1) {
							if(task != null) {
								task.setExitTimes(task.getExitTimes() + 1);
								db.saveTaskState(task);
							}
							setExit(true);
							ExitUtils exitUtils = new ExitUtils(mContext);
							exitUtils.exit(getLocalClassName());
						}
					}
				});

		dialogFragment.show(getSupportFragmentManager(), "dialog");

	}

	@Override
	protected boolean canShowHeadMenu() {
		return true;
	}

	private YuanFenNewUiTabFragment yuanFen;

	/**
	 * Keeps the YUANFEN tab fragment that calls back here.
	 */
	@Override
	public void getFragment(YuanFenNewUiTabFragment yuanFenFragment) {
		if(LogUtils.DEBUG){
			LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>yuanFengetFragment");
		}
		yuanFen=yuanFenFragment;
	}

	public boolean isYuanFenTab(){
		return getCurrentTabId()==HOME_TAB_YUANFEN;
	}


	/**
	 * Only when the database reports no stored message box does it schedule preload() through
	 * mRunnable, 1000 ms later.
	 */
	private void preLoadMsgBox(){
		YouYuanDb db = YouYuanDb.getInstance();
		//查询是否有消息，没有，进行网络请求 获取最新的列表，防止用户空闲时间
		db.isInitMsgBox(new YouYuanDb.IGetDBCallBack<Boolean>() {
			@Override
			public void callBack(Boolean result) {
				if (!result) {
					if (mHandler == null) {
						mHandler = new Handler();
					}
					mHandler.postDelayed(mRunnable, 1000);
				}
			}
		});

	}

	/**
	 * On success, it saves the server's last time and last box id to preferences and stores the
	 * friend unread count. When the response has boxes, it saves them, recounts the unread total
	 * for the tab badge and refreshes the head menu. Failures are ignored.
	 */
	private void preload() {
		YouYuanDb db = YouYuanDb.getInstance();
		RequestApiData.getInstance().getMsgBoxList(
				new GetMsgBoxListRequest(1, 200),
				GetMsgBoxListResponse.class, new NewHttpResponeCallBack() {
					@Override
					public void onResponeStart(String apiName) {
					}

					@Override
					public void onSuccess(String apiName, Object object) {
						if ("/msg/getMsgBoxList".equals(apiName)) {
							if (object instanceof GetMsgBoxListResponse) {
								GetMsgBoxListResponse response = (GetMsgBoxListResponse) object;
								YYPreferences pref = YYPreferences.getInstance();
								pref.setMessageTime(response.getLastTime());
								pref.setMessageBoxId(response.getLastMsgBoxId());
								YYApplication.getInstance().setFriendMsgUnreadNum(
										response.getFriendMsgUnreadNum());
								ArrayList<MsgBox> listMsgBoxs = response
										.getListMsgBox();
								if (listMsgBoxs != null && listMsgBoxs.size() > 0) {
									db.saveMessageBoxAsync(listMsgBoxs,new YouYuanDb.ISaveOkListener() {
										@Override
										public void onSaveOk() {
											db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
												@Override
												public void callBack(Integer count) {
													//发送未读消息总和
													EventBusHelper.getDefault().post(new UpdateMsgCountEvent(count));
												}
											});
											refreshHeadMenu();
										}
									});
								}
							}
						}
					}

					@Override
					public void onLoading(String apiName, long count,
					                      long current) {
					}

					@Override
					public void onFailure(String apiName, Throwable t,
					                      int errorNo, String strMsg) {
					}
				});
	}

	//通过反射调用联想广告工具类库
	private void lenovoAdTools(String methodName){
		lenovoAdTools(methodName,null);
	}

	/**
	 * Loads the ad class by name, creates one instance on first use and keeps it in lenovoAdObj. A
	 * non-null param selects a method taking an Activity; otherwise a no-argument method is
	 * called. Any reflection error is printed and ignored, so these calls do nothing when the
	 * class is absent.
	 */
	private void lenovoAdTools(String methodName,Object param){
		try {

			Class<?> lenovoADClass = Class.forName("com.yysdk.lenovosdk.LenovoAD");

			if (lenovoADClass != null){
				if (lenovoAdObj == null){
					lenovoAdObj = lenovoADClass.newInstance();
				}
				if (param != null){
					Method method = lenovoADClass.getMethod(methodName,Activity.class);
					if (method != null){
						method.invoke(lenovoAdObj,param);
					}
				} else {
					Method method = lenovoADClass.getMethod(methodName);
					if (method != null){
						method.invoke(lenovoAdObj);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
