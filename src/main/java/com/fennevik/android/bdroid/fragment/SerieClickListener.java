package com.fennevik.android.bdroid.fragment;

import android.view.View;

import com.fennevik.android.bdroid.ui.able.IAction.EnumAction;

/**
 * Hands the clicked view's tag to the owner's notifyAction as a SERIE action.
 */
class SerieClickListener implements View.OnClickListener{
	final ParabdInfoFragment owner;

	SerieClickListener(ParabdInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.notifyAction(view.getTag(), EnumAction.SERIE);
	}
}
