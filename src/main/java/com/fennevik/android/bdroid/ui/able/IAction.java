package com.fennevik.android.bdroid.ui.able;

import android.os.Bundle;

/**
 * Carried out by the host activity: opens the screen that an action names.
 */
public interface IAction {

	/**
	 * The ordinal of ALBUM, AUTEUR, SERIE and PARABD travels as "type" in IMAGES bundles, so the
	 * order is part of the bundles.
	 */
	enum EnumAction {
		ALBUM, AUTEUR, SERIE, PARABD, ACHAT, IMAGES, LIEN
	}

	void performAction(EnumAction action, Bundle args);
}
