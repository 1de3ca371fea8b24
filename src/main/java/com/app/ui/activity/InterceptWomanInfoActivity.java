/*
 * Sets the InformationRemind preference to true as soon as the screen is created, before any page
 * content. Nothing here resets it, so later openings only write the same value again.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;

/**
 * The complete-info reminder, whose page is not in this code. Opening it keeps that the reminder
 * has been shown, which the home screen's say-hello popup waits for.
 */
public class InterceptWomanInfoActivity extends YYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYPreferences.getInstance().setBoolean("InformationRemind", true);
	}
}
