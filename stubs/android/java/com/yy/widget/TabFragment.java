/*
 * creatTab builds one cell per mode into the bar made by onCreateView, so it must run after that.
 * Clicks go through onTabClick to setShowTab, which hides the old page, adds or shows the new one
 * and tells the listener.
 */
package com.yy.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.model.TabMode;

import java.util.ArrayList;

/**
 * Stand-in of the outside library's tab bar: the pages above, one tab per mode below, a badge on
 * each tab.
 */
public class TabFragment extends Fragment {
	public interface IFocusChangeListener {
		void OnFocusChange(int currentTabId, int tabIndex);
	}

	public interface ITabOnDoubleClickListener {
		void onDoubleClick(int tabId);
	}

	private static final long DOUBLE_CLICK_MILLIS = 500;
	private FrameLayout content;
	private LinearLayout tabLayout;
	private FragmentActivity activity;
	private ArrayList<TabMode> modes = new ArrayList<TabMode>();
	private ArrayList<TextView> labels = new ArrayList<TextView>();
	private ArrayList<TextView> badges = new ArrayList<TextView>();
	private IFocusChangeListener focusChangeListener;
	private ITabOnDoubleClickListener doubleClickListener;
	private int currentTabId = -1;
	private int lastClickId = -1;
	private long lastClickTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		content = new FrameLayout(getActivity());
		content.setId(View.generateViewId());
		root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
		tabLayout = new LinearLayout(getActivity());
		root.addView(tabLayout, new LinearLayout.LayoutParams(-1, -2));
		return root;
	}

	public void creatTab(FragmentActivity activity, ArrayList<TabMode> listModes, IFocusChangeListener listener) {
		this.activity = activity;
		this.focusChangeListener = listener;
		int selectedId = listModes.get(0).id;
		for (final TabMode mode : listModes) {
			FrameLayout cell = new FrameLayout(activity);
			TextView label = new TextView(activity);
			label.setText(mode.label);
			label.setGravity(Gravity.CENTER);
			label.setCompoundDrawablesWithIntrinsicBounds(0, mode.icon, 0, 0);
			label.setTextColor(activity.getResources().getColorStateList(mode.textColor));
			cell.addView(label, new FrameLayout.LayoutParams(-1, -2));
			TextView badge = new TextView(activity);
			badge.setBackgroundColor(Color.RED);
			badge.setTextColor(Color.WHITE);
			badge.setMinWidth(16);
			badge.setMinHeight(16);
			badge.setVisibility(View.GONE);
			cell.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(mode.id);
				}
			});
			tabLayout.addView(cell, new LinearLayout.LayoutParams(0, -2, 1));
			modes.add(mode);
			labels.add(label);
			badges.add(badge);
			// The first mode starts selected unless a mode is marked selected, and then the last
			// such mode wins.
			if (mode.selected) {
				selectedId = mode.id;
			}
		}
		setShowTab(selectedId);
	}

	private void onTabClick(int tabId) {
		long now = SystemClock.uptimeMillis();
		// A second click on the same tab within 500 ms counts as a double click and resets, so a
		// third click starts a new pair.
		if (tabId == lastClickId && now - lastClickTime < DOUBLE_CLICK_MILLIS) {
			lastClickId = -1;
			if (doubleClickListener != null) {
				doubleClickListener.onDoubleClick(tabId);
			}
		} else {
			lastClickId = tabId;
			lastClickTime = now;
		}
		setShowTab(tabId);
	}

	private int indexOf(int tabId) {
		for (int i = 0; i < modes.size(); i++) {
			if (modes.get(i).id == tabId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the tab, shows its page and tells the focus listener; the selected tab is left as it is.
	 */
	public void setShowTab(int tabId) {
		int index = indexOf(tabId);
		if (index < 0 || tabId == currentTabId) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		int old = indexOf(currentTabId);
		if (old >= 0) {
			labels.get(old).setSelected(false);
			ft.hide(modes.get(old).fragment);
		}
		Fragment page = modes.get(index).fragment;
		if (page.isAdded()) {
			ft.show(page);
		} else {
			ft.add(content.getId(), page);
		}
		ft.commitAllowingStateLoss();
		labels.get(index).setSelected(true);
		currentTabId = tabId;
		if (focusChangeListener != null) {
			focusChangeListener.OnFocusChange(tabId, index);
		}
	}

	public int getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * Shows the count on the tab's badge in the given text size (sp); 0 or less hides it.
	 */
	public void showMessageNum(int tabId, int count, int textSize) {
		int index = indexOf(tabId);
		if (index >= 0) {
			TextView badge = badges.get(index);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows or hides a dot on the tab's badge.
	 */
	public void showNewMsg(int tabId, boolean show) {
		int index = indexOf(tabId);
		if (index >= 0) {
			badges.get(index).setText("");
			badges.get(index).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setTabOnDoubleClickListener(ITabOnDoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	public int getTabLayoutHeight() {
		return tabLayout.getHeight();
	}
}
