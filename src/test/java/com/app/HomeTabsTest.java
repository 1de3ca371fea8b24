package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.ui.activity.HomeActivity;

import org.junit.Test;

public class HomeTabsTest extends AppTestSupport {
	@Test
	public void homeShowsFiveTabsWithTheFirstSelected() {
		HomeActivity home = home(null).get();
		View root = home.findViewById(android.R.id.content);
		for (String label : new String[]{"缘分", "搜索", "信箱", "附近", "我"}) {
			assertNotNull(label, findText(root, label));
		}
		assertEquals(HomeActivity.HOME_TAB_YUANFEN, home.getCurrentTabId());
		assertTrue(findText(root, "缘分").isSelected());
	}
}
