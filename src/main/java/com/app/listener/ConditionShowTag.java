/*
 * Single-method contract through which a host is handed a MyFragment.
 */
package com.app.listener;

import com.yy.ui.fragment.MyFragment;

/**
 * Takes the fragment that gets the back key while it shows its conditions.
 */
public interface ConditionShowTag {
	void setConditionShowTag(MyFragment tag);
}
