/*
 * Forwards straight to MaleAsk4InfoActivity and finishes at once, so this step never stays on the
 * back stack.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.ui.YYBaseActivity;

/**
 * The male register step that leads to the register questions.
 */
public class MaleRegisterUploadImageActivity extends YYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MaleAsk4InfoActivity.class));
		finish();
	}
}
