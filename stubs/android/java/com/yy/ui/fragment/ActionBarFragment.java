/*
 * Its view is one TextView; title setters need onCreateView to have run.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in of the outside library's title bar: a centred title.
 */
public class ActionBarFragment extends Fragment {
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		titleView = new TextView(getActivity());
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, 24, 0, 24);
		return titleView;
	}

	public void setTitleName(String title) {
		titleView.setText(title);
	}

	public void setTitleNameStyle(int style) {
		titleView.setTextAppearance(getActivity(), style);
	}
}
