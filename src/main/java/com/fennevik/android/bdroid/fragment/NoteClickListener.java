package com.fennevik.android.bdroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Ouvre la fiche de l'application sur le Market pour la noter.
 */
class NoteClickListener implements View.OnClickListener {

	/** Instance de la fragment parent. */
	final AboutFragment host;

	NoteClickListener(AboutFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		final String packageName = host.getActivity().getPackageName();
		host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
