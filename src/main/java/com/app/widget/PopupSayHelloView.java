/*
 * Shows one user from the application's shared member list as a popup with a name line and two
 * buttons, and reports the choice to a listener. showSayHelloDialog only reads the head of that
 * list and remembers it in user. A button tap goes through onChoose, which hides the view and
 * removes that user from the same list. On "say hello" it also adds one to the stored task count.
 * It then tells the listener and signals when the list has run out. onStop clears both the
 * listener and the pending user.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.db.YouYuanDb;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.wbtech.ums.common.CommonUtil;

import java.util.ArrayList;

/**
 * The say-hello popup: shows the next user of the application's popup list with "say hello" and
 * "not now"; each hello said counts in today's task.
 */
public class PopupSayHelloView extends LinearLayout {
	public static final String TAG = "PopupSayHelloView";

	public interface IOnSayHelloListener {
		void onClickSayHello(String userId);

		void onClickNotSayHello(String userId);

		void showAllMemberDataOk();
	}

	/**
	 * Child 0 of this layout. The say-hello button is child 1 and the "not now" button child 2,
	 * which is how tests find the buttons.
	 */
	private final TextView nameView;
	private IOnSayHelloListener listener;
	/**
	 * The user now on show. It is null when nothing is showing, after a choice and after onStop.
	 */
	private UserBase user;

	public PopupSayHelloView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		nameView = new TextView(context);
		nameView.setTextColor(Color.BLACK);
		addView(nameView);
		addView(button("打招呼", true));
		addView(button("下次吧", false));
	}

	private Button button(String text, final boolean sayHello) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoose(sayHello);
			}
		});
		return button;
	}

	/**
	 * Leaves the user in the list. Only onChoose removes it, so calling this twice shows the same
	 * user again.
	 */
	public void showSayHelloDialog() {
		ArrayList<UserBase> list = YYApplication.getInstance().getListMemberBase();
		if (list == null || list.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		user = list.get(0);
		nameView.setText(user.getNickName() + " 想认识你，打个招呼吧");
		setVisibility(VISIBLE);
	}

	private void onChoose(boolean sayHello) {
		// Hides the view even when no user is pending.
		setVisibility(GONE);
		// A second tap, or a tap after onStop, finds user null and returns before any list change,
		// count or callback.
		if (user == null) {
			return;
		}
		ArrayList<UserBase> list = YYApplication.getInstance().getListMemberBase();
		if (list != null) {
			// Removes by equals from the application's own list, so the next showSayHelloDialog
			// picks the following user.
			list.remove(user);
		}
		String uid = user.getId();
		// Cleared before the callbacks, so a listener that calls showSayHelloDialog again sets a
		// fresh user.
		user = null;
		if (sayHello) {
			YouYuanDb db = YouYuanDb.getInstance(getContext());
			DBTask task = db.getTaskState();
			// With no stored task yet, counting starts from a new DBTask. For example, a stored
			// count of 2 becomes 3 and is saved with the current time.
			if (task == null) {
				task = new DBTask();
			}
			task.setShowSayHelloDialogCount(task.getShowSayHelloDialogCount() + 1);
			task.setLastSayHelloTime(CommonUtil.getTime());
			db.saveTaskState(task);
		}
		// Without a listener the count is still saved but showAllMemberDataOk is never sent.
		if (listener == null) {
			return;
		}
		if (sayHello) {
			listener.onClickSayHello(uid);
		} else {
			listener.onClickNotSayHello(uid);
		}
		// Uses the list read before the removal. When the last user was just taken out, it is
		// empty and the listener hears that all members are done.
		if (list == null || list.isEmpty()) {
			listener.showAllMemberDataOk();
		}
	}

	public void setOnSayHelloListener(IOnSayHelloListener listener) {
		this.listener = listener;
	}

	/**
	 * Hides the popup and drops its listener when the screen goes.
	 */
	public void onStop() {
		setVisibility(GONE);
		listener = null;
		user = null;
	}
}
