/*
 * A slide-menu section header: it inflates the slide_menu_header layout into itself, styles its
 * title with a font from the assets and a drop shadow, and shows or hides a divider. Built from
 * code, it shows the divider and no title; built from XML, it takes the title and the divider's
 * visibility from the SlideMenuHeader attributes, the divider defaulting to shown.
 */
package com.fennevik.android.bdroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;

public class SlideMenuHeaderWidget extends RelativeLayout {

	private TextView titleView;
	private CharSequence title;

	private View dividerView;

	public SlideMenuHeaderWidget(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slide_menu_header, this);

		// initializing views
		initViews();

		setViewDividerVisible(true);
	}

	public SlideMenuHeaderWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideMenuHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slide_menu_header, this);

		// initializing views
		initViews();

		// parsing attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlideMenuHeader);

		setTitleMessage(a.getText(R.styleable.SlideMenuHeader_smTitle));
		setViewDividerVisible(a
				.getBoolean(R.styleable.SlideMenuHeader_smShowDivider, true));
		// The TypedArray is handed back for reuse here and must not be read afterwards.
		a.recycle();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.smh_tv_title);
		// Each instance loads the font file from the assets again.
		Typeface typeFace = Typeface.createFromAsset(
				getContext().getAssets(), "Roboto-Black.ttf");
		titleView.setTypeface(typeFace);
		int shadowColor = 0xFF4F5918;
		titleView.setShadowLayer(2f, 1.5f, 1.5f, shadowColor);

		dividerView = findViewById(R.id.smh_iv_divider);
	}

	public void setTitleMessage(CharSequence s) {
		title = s;

		if (titleView != null) {
			// Shown in upper case of the default locale, while the title field keeps the text as
			// given; null is passed on as is.
			titleView.setText((title != null) ? title.toString().toUpperCase()
					: title);
		}
	}

	public void setViewDividerVisible(boolean show) {
		// The null check covers a layout without the divider id.
		if (dividerView != null) {
			dividerView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

}
