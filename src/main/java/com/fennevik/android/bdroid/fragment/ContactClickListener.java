package com.fennevik.android.bdroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennevik.android.bdroid.R;

/**
 * Prépare un message à l'éditeur, avec le nom de l'application en sujet.
 */
class ContactClickListener implements View.OnClickListener {

	/** Instance de la fragment parent. */
	final AboutFragment host;

	ContactClickListener(AboutFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, host.getString(R.string.app_name)));
	}
}
