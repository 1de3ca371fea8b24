package com.yy.model;

import android.support.v4.app.Fragment;

/**
 * Stand-in of the outside library's tab description: id, icon, label, text colour, page and
 * whether it is selected first.
 */
public class TabMode {
	public final int id;
	public final int icon;
	public final String label;
	public final int textColor;
	public final Fragment fragment;
	public final boolean selected;

	public TabMode(int id, int icon, String label, int textColor, Fragment fragment, boolean selected) {
		this.id = id;
		this.icon = icon;
		this.label = label;
		this.textColor = textColor;
		this.fragment = fragment;
		this.selected = selected;
	}
}
