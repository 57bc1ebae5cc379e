package com.fennevik.android.bdroid.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.image.StringUtils;

/**
 * Fragment affichant une page web.
 * 
 */
public class WebFragment extends SherlockFragment {

	// UI
	/** Web view. */
	private WebView webView;

	// données
	/** Url courrante. */
	private String currentUrl = "";

	/**
	 * Sélectionne une nouvelle url sans la charger.
	 * 
	 * @param currentUrl
	 *            ressource web à mémoriser.
	 */
	public void setUrl(String currentUrl) {
		// Only stores the address; it is loaded in onActivityCreated or by a later navigateTo.
		this.currentUrl = currentUrl;
	}

	/**
	 * Ouvre une nouvelle url dans la web view.
	 * 
	 * @param currentUrl
	 *            ressource web à charger.
	 */
	public void navigateTo(String currentUrl) {
		this.currentUrl = currentUrl;
		// Before onCreateView the address is only stored; an empty one is never loaded.
		if (webView != null && StringUtils.isNotEmpty(this.currentUrl)) {
			// Whitespace is trimmed only for loading; the stored value keeps it.
			webView.loadUrl(this.currentUrl.trim());
		}
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param savedInstanceState
	 *            instance sauvée.
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// le mode honeycomb introduit un switch dans les méthodes d'appel
			// de savedInstanceState
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
				// The getString overload with a default exists only from API 12; older devices use
				// the one-argument form, which yields null for a missing key.
				this.currentUrl = savedInstanceState.getString("currentURL", "");
			} else {
				this.currentUrl = savedInstanceState.getString("currentURL");
			}
		}
		// Loads the restored address, or the one given to setUrl before the view existed.
		navigateTo(this.currentUrl);
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param inflater
	 *            inflater.
	 * @param container
	 *            conteneur parent.
	 * @param savedInstanceState
	 *            instance sauvée.
	 * @return vue créée.
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.web_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.wb_page);
		// désactivation du javascript
		final WebSettings webSettings = webView.getSettings();
		// JavaScript stays disabled for every page this fragment shows.
		webSettings.setJavaScriptEnabled(false);

		return view;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param outState
	 *            instance sauvée.
	 * @see com.actionbarsherlock.app.SherlockFragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onActivityCreated.
		outState.putString("currentURL", this.currentUrl);
	}
}
