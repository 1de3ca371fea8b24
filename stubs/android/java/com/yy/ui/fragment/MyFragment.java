package com.yy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in of the outside library's fragment that can take the back key.
 */
public class MyFragment extends Fragment {
	public void onBackPressed() {
	}
}
