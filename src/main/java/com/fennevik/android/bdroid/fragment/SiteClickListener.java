package com.fennevik.android.bdroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Ouvre le site de l'éditeur de l'application, dont le domaine est celui du nom de paquet.
 */
class SiteClickListener implements View.OnClickListener {

	/** Instance de la fragment parent. */
	final AboutFragment host;

	SiteClickListener(AboutFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		final String packageName = host.getActivity().getPackageName();
		host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www." + packageName.split("\\.")[1] + "." + packageName.split("\\.")[0])));
	}
}
