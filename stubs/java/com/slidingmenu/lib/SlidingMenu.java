package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library, which no registry serves: a menu behind the content that
 * a toggle or a swipe to the right opens, with the members the app calls. The touch mode above
 * says where a swipe may start: TOUCHMODE_MARGIN at the left edge, TOUCHMODE_FULLSCREEN anywhere.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	/** The menu takes four fifths of the width; the content moves aside by as much. */
	public void showMenu() {
		menu.getLayoutParams().width = (int) (getWidth() * 0.8f);
		menu.setVisibility(VISIBLE);
		content.setTranslationX(menu.getLayoutParams().width);
	}

	public void showContent() {
		menu.setVisibility(GONE);
		content.setTranslationX(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !isMenuShowing()
				&& event.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& (touchModeAbove == TOUCHMODE_FULLSCREEN || downX < getWidth() / 10f)) {
			showMenu();
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
