/*
 * Binds a list of ValueObject to a spinner, inflating one layout for the closed spinner and
 * another for its drop-down rows. Both paths go through bind, which fills text1 with the label and
 * text2 with the description rendered from HTML. The two layouts must each hold android.R.id.text1
 * and android.R.id.text2. Every item in the list must be a ValueObject, or bind fails on its cast.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.data.table.ValueObject;

import java.util.List;

/**
 * Spinner rows of ValueObject: the label, and under it the description as HTML.
 */
public class DatabaseSpinnerAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	private final int itemLayout;
	private final int dropDownLayout;

	/**
	 * With no layouts given, the spinner uses the menu item layout closed and the menu drop-down
	 * layout open.
	 */
	public DatabaseSpinnerAdapter(Context context, List items) {
		this(context, items, R.layout.spinner_item_menu, R.layout.spinner_dropdown_item_menu);
	}

	public DatabaseSpinnerAdapter(Context context, List items, int itemLayout, int dropDownLayout) {
		super(context, itemLayout, items);
		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.dropDownLayout = dropDownLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is rebound as it stands; only when there is none is a fresh
		// itemLayout row inflated.
		return bind(position, convertView != null ? convertView : inflater.inflate(itemLayout, parent, false));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Same reuse rule as getView, but new rows come from the drop-down layout.
		return bind(position, convertView != null ? convertView : inflater.inflate(dropDownLayout, parent, false));
	}

	private View bind(int position, View view) {
		ValueObject item = (ValueObject) getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getLabel());
		// A null description leaves text2 empty instead of passing null to Html.fromHtml.
		String description = item.getDescription();
		((TextView) view.findViewById(android.R.id.text2)).setText(description != null ? Html.fromHtml(description) : "");
		return view;
	}
}
