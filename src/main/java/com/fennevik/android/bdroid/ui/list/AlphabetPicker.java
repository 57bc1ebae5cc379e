/*
 * Shows a six-column grid of 27 one-character labels as a focusable popup centred over an anchor
 * view. A click dismisses the popup, then passes the clicked label to the listener.
 */
package com.fennevik.android.bdroid.ui.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fennevik.android.bdroid.ui.able.OnAlphabetSelectListener;

/**
 * A popup of "#" and the letters A to Z over the list; a pick goes to the listener.
 */
public class AlphabetPicker implements AdapterView.OnItemClickListener {
	/**
	 * The regex splits before every character except the first, giving 27 strings: "#" at index 0,
	 * then "A" at 1 through "Z" at 26.
	 */
	static final String[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("(?!^)");

	private final OnAlphabetSelectListener listener;
	private final PopupWindow popup;

	public AlphabetPicker(Context context, OnAlphabetSelectListener listener) {
		this.listener = listener;
		GridView grid = new GridView(context);
		grid.setNumColumns(6);
		grid.setBackgroundColor(0xFFEEEEEE);
		grid.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, LETTERS));
		grid.setOnItemClickListener(this);
		// The last argument makes the popup focusable, so it takes touches and can be dismissed
		// from outside.
		popup = new PopupWindow(grid, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
	}

	public void show(View anchor) {
		popup.showAtLocation(anchor, android.view.Gravity.CENTER, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The popup closes first, then the listener gets the letter.
		popup.dismiss();
		// The grid adapter is built on this same array, so a click position indexes it directly.
		listener.onAlphabetSelected(LETTERS[position]);
	}
}
