/*
 * Base detail fragment that switches between a progress container and a content container and
 * forwards item actions to its host activity. ensureViews looks up the two containers from the
 * fragment's view on first use and puts the screen into the progress state. setShown and
 * setShownNoAnimation then switch through applyShown, with or without fades. onAttach requires the
 * activity to implement both callback interfaces, and onDestroyView drops the cached views so the
 * next call finds them again in the new view.
 */
package com.fennevik.android.bdroid.ui.able;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.bundle.IdentifiedItem;

public class BaseDetailFragment extends SherlockFragment {
	protected OnItemValueListener titleCallback;
	protected IAction actionListener;
	/**
	 * True while the content container is the visible one; applyShown uses it to skip calls that
	 * would not change the state.
	 */
	boolean shown;//visibilité des containeurs
	View progressContainer;
	View contentContainer;

	/**
	 * Does its work only while progressContainer is null, and throws if the fragment's view has
	 * not been created yet. Setting shown to true before applyShown(false, false) forces that call
	 * to act, so the first lookup leaves progress visible and content gone.
	 */
	private void ensureViews(){
		if(progressContainer==null){
			View root = getView();
			if (root == null) {
				throw new IllegalStateException("Content view not yet created");
			}
			progressContainer = root.findViewById(R.id.progressContainer);
			contentContainer = root.findViewById(R.id.ll_wait_on);
			shown = true;
			if (progressContainer != null) {
				applyShown(false, false);
			} 
		}
	}

	/**
	 * Example: the first setShown(true) finds the views, which leaves shown false, then fades
	 * progress out and content in.
	 */
	private void applyShown(boolean shown, boolean animate){
		ensureViews();
		if (progressContainer == null) {
			throw new IllegalStateException("Can't be used with a custom content view");
		}else{
			if (this.shown != shown) {
				this.shown = shown;
				if (shown) {
					if (animate) {
						progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_out));
						contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_in));
					} else {
						progressContainer.clearAnimation();
						contentContainer.clearAnimation();
					}
					progressContainer.setVisibility(View.GONE);
					contentContainer.setVisibility(View.VISIBLE);
				} else {
					if (animate) {
						progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_in));
						contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
								android.R.anim.fade_out));
					} else {
						progressContainer.clearAnimation();
						contentContainer.clearAnimation();
					}
					progressContainer.setVisibility(View.VISIBLE);
					contentContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only IdentifiedItem instances are forwarded; their id is sent as a string under "_id" with
	 * the given action.
	 */
	public void notifyAction(Object item, IAction.EnumAction action) {
		if(actionListener!=null&&item!=null&&item instanceof IdentifiedItem){
			IdentifiedItem identifiedItem = (IdentifiedItem)item;
			// Parameters bundling
			Bundle bundle = new Bundle();
			bundle.putString("_id", ""+identifiedItem.id);
			actionListener.performAction(action, bundle);
		}
	}

	public void setShown(boolean shown) {
		applyShown(shown, true);
	}

	public void setShownNoAnimation(boolean shown) {
		applyShown(shown, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			titleCallback = (OnItemValueListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemValueListener in Activity");
		}
		try {
			actionListener = (IAction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IAction in Activity");
		}
	}

	@Override
	public void onDestroyView() {
		shown = false;
		contentContainer = null;
		progressContainer = null;
		super.onDestroyView();
	}
}
