/*
 * Builds an AlertDialog from a five-string array and routes its two buttons to a DialogListener.
 * newInstance stores the array and listener on the fragment, and onCreateDialog reads them when
 * the dialog is built. newOneYuanInstance supplies one fixed array for that offer.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

import com.yy.util.string.StringUtils;

/**
 * A dialog of a title, an HTML message with an optional question under it, and OK / cancel
 * buttons with the given texts.
 */
public class CommonDiaLog extends DialogFragment {
	public interface DialogListener {
		void onClickOk();

		void onClickCancal();
	}

	/**
	 * Indexes 0 to 4 are read directly, so the array needs at least five entries.
	 */
	private String[] texts;
	private DialogListener listener;

	/**
	 * @param texts title, message (HTML), question, OK text, cancel text; an empty button text
	 *              gives 确定 / 取消
	 */
	public static CommonDiaLog newInstance(int type, String[] texts, DialogListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		dialog.texts = texts;
		dialog.listener = listener;
		return dialog;
	}

	public static CommonDiaLog newOneYuanInstance(DialogListener listener) {
		// The empty question at index 2 means no extra line is added under the message.
		return newInstance(0, new String[]{"一元特惠", "只需<font color=#f25e3d>1元</font>，即可体验会员特权", "",
				"去看看", "以后再说"}, listener);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = texts[1];
		// With a question, the message becomes message plus a line break plus question, and
		// Html.fromHtml renders the whole string.
		if (!StringUtils.isEmpty(texts[2])) {
			message += "<br/>" + texts[2];
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(texts[0])
				.setMessage(Html.fromHtml(message))
				.setPositiveButton(StringUtils.isEmpty(texts[3]) ? "确定" : texts[3], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickOk();
					}
				})
				.setNegativeButton(StringUtils.isEmpty(texts[4]) ? "取消" : texts[4], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickCancal();
					}
				})
				.create();
	}
}
