/*
 * A slide-menu row: an upper-case title styled with a font from the assets and a shadow, two
 * optional right-hand texts, a selection marker and a divider, all inflated from slide_menu_item
 * into the widget itself. initViews must run before any setter, since the setters only reach views
 * it has looked up, and views missing from the layout are skipped by null checks. Built from XML,
 * the texts come from the SlideMenuItem attributes, and both right-hand texts and the divider
 * default to visible; built from code, only the divider is set, to shown.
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

public class SlideMenuItemWidget extends RelativeLayout {

	private boolean rightOneVisible;
	private boolean rightTwoVisible;

	private CharSequence title;
	private CharSequence rightOneText;
	private CharSequence rightTwoText;

	private TextView titleView;
	private TextView rightOneView;
	private TextView rightTwoView;

	private View selectedView;
	private View dividerView;

	public SlideMenuItemWidget(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slide_menu_item, this);

		// initializing views
		initViews();

		// The right-hand texts and the selection marker keep whatever visibility the layout gives
		// them.
		setViewDividerVisible(true);
	}

	public SlideMenuItemWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideMenuItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slide_menu_item, this);

		// initializing views
		initViews();

		// parsing attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlideMenuItem);

		// An absent attribute yields null from getText, which these setters pass on to the views.
		setTitleMessage(a.getText(R.styleable.SlideMenuItem_smTitle));
		setRightOneMessage(a.getText(R.styleable.SlideMenuItem_smRightOneText));
		setRightTwoMessage(a.getText(R.styleable.SlideMenuItem_smRightTwoText));

		// Both default to visible.
		setRightOneVisible(a.getBoolean(R.styleable.SlideMenuItem_smRightOneVisible,
				true));
		setRightTwoVisible(a.getBoolean(R.styleable.SlideMenuItem_smRightTwoVisible,
				true));

		setViewDividerVisible(a
				.getBoolean(R.styleable.SlideMenuItem_smShowDivider, true));
		// The TypedArray is handed back for reuse here and must not be read afterwards.
		a.recycle();

	}

	private void initViews() {
		// The selectable background is applied in every constructor path, before the children are
		// styled.
		setBackgroundResource(R.drawable.selectable_background_bdroid);

		titleView = (TextView) findViewById(R.id.smi_tv_title);
		Typeface typeFace = Typeface.createFromAsset(
				getContext().getAssets(), "Roboto-Black.ttf");
		titleView.setTypeface(typeFace);
		int shadowColor = 0xFF4F5918;
		// Shadow of radius 2, offset 1.5 pixels right and down; each instance loads the font
		// again.
		titleView.setShadowLayer(2f, 1.5f, 1.5f, shadowColor);
		rightOneView = (TextView) findViewById(R.id.smi_tv_right_one);
		rightTwoView = (TextView) findViewById(R.id.smi_tv_right_two);

		// Left as the layout has it here; hideSelected and showSelected toggle it to mark the
		// current row.
		selectedView = findViewById(R.id.smi_v_selected);

		dividerView = findViewById(R.id.smi_iv_divider);
	}

	public void hideSelected() {
		if (selectedView != null) {
			selectedView.setVisibility(View.GONE);
		}
	}

	public void showSelected() {
		if (selectedView != null) {
			selectedView.setVisibility(View.VISIBLE);
		}
	}

	public void setRightOneMessage(CharSequence s) {
		rightOneText = s;

		if (rightOneView != null) {
			rightOneView.setText(rightOneText);
		}
	}

	/**
	 * The flag is kept as well as applied; GONE also frees the text's space in the layout.
	 */
	public void setRightOneVisible(boolean show) {
		rightOneVisible = show;

		if (rightOneView != null) {
			rightOneView.setVisibility(rightOneVisible ? View.VISIBLE
					: View.GONE);
		}
	}

	public void setRightTwoMessage(CharSequence s) {
		rightTwoText = s;

		if (rightTwoView != null) {
			rightTwoView.setText(rightTwoText);
		}
	}

	public void setRightTwoVisible(boolean show) {
		rightTwoVisible = show;

		if (rightTwoView != null) {
			rightTwoView.setVisibility(rightTwoVisible ? View.VISIBLE
					: View.GONE);
		}
	}

	public void setTitleMessage(CharSequence s) {
		title = s;

		if (titleView != null) {
			// Upper-cased with the default locale for display only; null is passed on unchanged.
			titleView.setText((title != null) ? title.toString().toUpperCase()
					: title);
		}
	}

	public void setViewDividerVisible(boolean show) {
		if (dividerView != null) {
			dividerView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

}
