/*
 * Shows a fixed one-button AlertDialog about the register questions. The message's last word
 * depends on the gender given to newInstance, and the dialog is shown under a fixed tag.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Tells a new member what the register questions are for.
 */
public class RegisterQaGuidanceDialog extends DialogFragment {
	/** 0 male, 1 female */
	private int gender;

	public static RegisterQaGuidanceDialog newInstance(int gender) {
		RegisterQaGuidanceDialog dialog = new RegisterQaGuidanceDialog();
		dialog.gender = gender;
		return dialog;
	}

	public void show(FragmentManager manager) {
		show(manager, "RegisterQaGuidanceDialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("回答问题")
				.setMessage("回答5个问题，为你找到合适的" + (gender == 0 ? "她" : "他"))
				.setPositiveButton("知道了", null).create();
	}
}
