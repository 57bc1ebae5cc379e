/*
 * Shows the about screen in the app's shared base activity, with AboutFragment as its content and
 * the app name plus version as the window title. The back key is intercepted so that leaving a web
 * page shown inside this activity returns to the about content instead of closing the activity.
 */
package com.fennevik.android.bdroid.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.fragment.AboutFragment;
import com.fennevik.android.bdroid.fragment.WebFragment;
import com.fennevik.android.bdroid.ui.able.BaseActivity;

public class AboutActivity extends BaseActivity  {

	@Override
	protected Class resolveFragmentClass() {
		return AboutFragment.class;
	}

	@Override
	public int getSelectedMenuItemId() {
		return R.id.sm_about;
	}

	@Override
	protected Bundle getFragmentArguments() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String appname = getString(R.string.app_name);
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			// If the package lookup throws, the title stays the bare app name; otherwise it
			// becomes two lines with the version name on the second.
			appname += "\nv. " + pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		setTitle(appname);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
			 // back from the web page returns to the about page
			 if (hasFragment && getCurrentFragment() != null && getCurrentFragment() instanceof WebFragment) {
				 // Returning true consumes the key so the activity is not finished; held-key
				 // repeats skip this branch and go to the superclass.
				 showContentFragment();
				 return true;
			 }
		 }
	        return super.onKeyDown(keyCode, event);
	}

}
