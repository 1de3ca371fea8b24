/*
 * Its back-cancel listener fires on any cancel, a cancel() call too.
 */
package com.yy.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in of the outside library's loading dialog: a message, and back cancels it.
 */
public class LoadingDialog extends ProgressDialog {
	public interface IOnBackCancelListener {
		void onBackCancel(DialogInterface dialog);
	}

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	public void setOnBackCancelListener(final IOnBackCancelListener listener) {
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onBackCancel(dialog);
				}
			}
		});
	}
}
