/*
 * Builds the about screen. onCreateView inflates the about layout, gives each of its four buttons
 * a click listener built with this fragment, and shows a string resource rendered from HTML in a
 * text view. showFragment lets this fragment, or the listeners it hands itself to, swap the
 * screen's content, and it does so only when the host activity is an AboutActivity.
 */
package com.fennevik.android.bdroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.ui.AboutActivity;

public class AboutFragment extends SherlockFragment {
	
	/**
	 * Does nothing when the fragment is detached or hosted by any other activity, so the cast
	 * below can't fail.
	 */
	final void showFragment(Fragment fragment) {
		if (getActivity() != null && getActivity() instanceof AboutActivity) {
			((AboutActivity)getActivity()).setContentFragment(fragment);
		}
    }
	
	@Override
    public void onActivityCreated(Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        View view = aInflater.inflate(R.layout.about, aContainer, false);
        
        view.findViewById(R.id.bt_about_site).setOnClickListener(new SiteClickListener(this));
        
        view.findViewById(R.id.bt_about_contact).setOnClickListener(new ContactClickListener(this));
         
        view.findViewById(R.id.bt_about_note).setOnClickListener(new NoteClickListener(this));
        
        view.findViewById(R.id.bt_about_licences).setOnClickListener(new LicencesClickListener(this));
        
        TextView textView = (TextView) view.findViewById(R.id.tv_about_bdgest);
        // Html.fromHtml turns the markup held in the resource into styled text before it is set.
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_bdgest)));
        
        return view;
    }
}
