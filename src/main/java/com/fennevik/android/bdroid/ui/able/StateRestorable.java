package com.fennevik.android.bdroid.ui.able;

import android.os.Bundle;

/**
 * A list fragment that reloads from new arguments, identified by its loader id.
 */
public interface StateRestorable {

	void restoreState(Bundle args);

	int getLoaderId();
}
