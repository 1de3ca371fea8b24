/*
 * When attached, the fragment passes itself to its activity if that activity implements
 * getYuanFenFragment, so the activity can keep a reference to it. Activities that do not implement
 * it are not told.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The first tab page of the home screen; it hands itself to its activity.
 */
public class YuanFenNewUiTabFragment extends Fragment {
	public interface getYuanFenFragment {
		void getFragment(YuanFenNewUiTabFragment fragment);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof getYuanFenFragment) {
			((getYuanFenFragment) activity).getFragment(this);
		}
	}
}
