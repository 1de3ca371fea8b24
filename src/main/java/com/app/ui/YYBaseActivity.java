/*
 * Subclasses inherit a lazily created loading dialog, a web-page launcher, a header-message bar, a
 * one-shot location request and session clearing. The header bar is refreshed from DBHeadMenu on
 * every onResume while isInitViewShowMenu is true, but only in subclasses that override
 * canShowHeadMenu. The bar view is built once and laid over the content frame. Location listening
 * begins in startLocation and ends at the first fix, at the next startLocation, or in onDestroy.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.model.PushMsg;
import com.app.model.db.DBHeadMenu;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.WebViewActivity;
import com.baidu.location.BDLocation;
import com.wbtech.ums.UmsAgent;
import com.yy.widget.LoadingDialog;

/**
 * The base of the app's screens: loading dialog, web page, header message, location and exit.
 */
public class YYBaseActivity extends FragmentActivity {
	protected Context mContext = this;
	private LoadingDialog loadingDialog;
	private TextView headMenu;
	/**
	 * -1 keeps the bar's default top padding of 24 px. Any value of 0 or more replaces only the
	 * top padding, taking effect on the next refresh.
	 */
	private int headMenuPaddingTop = -1;
	/**
	 * When false, onResume leaves the bar as it is; refreshHeadMenu can still be called directly.
	 */
	private boolean isInitViewShowMenu = true;
	private boolean isExit;
	/**
	 * Non-null only while a location request is registered; stopLocation clears it.
	 */
	private LocationListener locationListener;

	/**
	 * Takes the bundle of onCreate, which is null on a fresh start.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters any pending location listener, so the LocationManager no longer holds a
		// callback into a destroyed activity.
		stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subclasses that return false send no visit event. The event name is the runtime class's
		// simple name, for example StartActivity.
		if (isTrace()) {
			UmsAgent.onEvent(this, getClass().getSimpleName());
		}
		if (isInitViewShowMenu) {
			refreshHeadMenu();
		}
	}

	/**
	 * Whether the screen's visits are counted.
	 */
	protected boolean isTrace() {
		return true;
	}

	public void showLoadingDialog(String message) {
		// Created on first use and reused afterwards, so later calls only change the message.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setMessage(message);
		// Does not show again while already showing, and never on an activity that is finishing,
		// whose window may already be going away.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	public void showWebViewActivity(String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Whether this screen shows the header message.
	 */
	protected boolean canShowHeadMenu() {
		return false;
	}

	public void setHeadMenuPaddingTop(int paddingTop) {
		headMenuPaddingTop = paddingTop;
	}

	public void setIsInitViewShowMenu(boolean show) {
		isInitViewShowMenu = show;
	}

	/**
	 * Shows the newest unexpired header message in a bar at the top; a tap opens it in the home
	 * screen.
	 */
	public void refreshHeadMenu() {
		// The base class returns false, so nothing happens unless a subclass opts in.
		if (!canShowHeadMenu()) {
			return;
		}
		final PushMsg pushMsg = DBHeadMenu.Tool.getNewest();
		// With no live message, any bar already shown is hidden.
		if (pushMsg == null) {
			closeHeadMenuHome();
			return;
		}
		if (headMenu == null) {
			headMenu = new TextView(this);
			headMenu.setBackgroundColor(Color.parseColor("#f25e3d"));
			headMenu.setTextColor(Color.WHITE);
			headMenu.setPadding(24, 24, 24, 24);
		}
		// Added only while detached, so repeated refreshes do not stack bars. -1 and -2 are
		// MATCH_PARENT and WRAP_CONTENT, giving a full-width bar at the top of the content frame.
		if (headMenu.getParent() == null) {
			((ViewGroup) findViewById(android.R.id.content)).addView(headMenu,
					new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
		}
		if (headMenuPaddingTop >= 0) {
			headMenu.setPadding(24, headMenuPaddingTop, 24, 24);
		}
		headMenu.setText(pushMsg.getText());
		// The listener is replaced on each refresh so that it captures the message just read.
		headMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the bar; the message row stays in the table, so the next refresh
				// shows it again until it expires.
				closeHeadMenuHome();
				Intent intent = new Intent(YYBaseActivity.this, HomeActivity.class);
				intent.putExtra("from", "onlineMessage");
				intent.putExtra("userBase", pushMsg.getUserBase());
				// CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity and delivers this
				// intent to it, instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		headMenu.setVisibility(View.VISIBLE);
	}

	public void closeHeadMenuHome() {
		if (headMenu != null) {
			headMenu.setVisibility(View.GONE);
		}
	}

	public void setExit(boolean exit) {
		isExit = exit;
	}

	/**
	 * Ends the signed-in member's session.
	 */
	public void clearCurrentMember() {
		YYApplication.getInstance().setCurrentUser(null);
	}

	/**
	 * Asks Android's LocationManager for one fix and hands it to the application's listeners.
	 */
	public void startLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Picks the best enabled provider for a default Criteria. If none is enabled, nothing is
		// requested and no callback ever comes.
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return;
		}
		// Drops any earlier listener first, so at most one request is registered.
		stopLocation();
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Unregisters on the first fix, which makes the request one-shot.
				stopLocation();
				// Converts the fix for notifyLocationUpdate. Latitude and longitude are copied,
				// and accuracy becomes the radius; other BDLocation fields stay unset.
				BDLocation bdLocation = new BDLocation();
				bdLocation.setLatitude(location.getLatitude());
				bdLocation.setLongitude(location.getLongitude());
				bdLocation.setRadius(location.getAccuracy());
				YYApplication.getInstance().notifyLocationUpdate(bdLocation);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// Zero minimum time and distance accept the very first update. Callbacks run on the
		// calling thread's Looper, so this must be called from a thread that has one.
		manager.requestLocationUpdates(provider, 0, 0, locationListener);
	}

	public void stopLocation() {
		// Does nothing when no listener is registered, so onDestroy and onLocationChanged can both
		// call it.
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
			locationListener = null;
		}
	}

	/**
	 * The config serves no version information, so there is no newer version to show.
	 */
	public void showUpdateVersionInfo() {
	}
}
