/*
 * Shows a one-button AlertDialog built from the title, text and button label given to getInstance.
 * The button has no listener, so a tap only closes the dialog.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A dialog of a title, a text and one button that closes it.
 */
public class CustomDialog extends DialogFragment {
	private String title;
	private String text;
	private String btnText;

	public static CustomDialog getInstance(int type, String title, String text, String btnText) {
		CustomDialog dialog = new CustomDialog();
		dialog.title = title;
		dialog.text = text;
		dialog.btnText = btnText;
		return dialog;
	}

	public void show(FragmentManager manager) {
		// Always uses the same fragment tag for this dialog.
		show(manager, "CustomDialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(text)
				.setPositiveButton(btnText, null).create();
	}
}
