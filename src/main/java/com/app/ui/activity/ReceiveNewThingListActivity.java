package com.app.ui.activity;

import com.app.ui.YYBaseActivity;

/**
 * A screen of the app whose page is not in this code; only its class is opened.
 */
public class ReceiveNewThingListActivity extends YYBaseActivity {
}
