/*
 * Builds a WebView in code, takes the activity title from the title extra and loads the URL extra.
 * Setting a WebViewClient keeps link navigation inside this view instead of handing it to a
 * browser.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.YYBaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends YYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(String.valueOf(getIntent().getSerializableExtra("url")));
	}
}
