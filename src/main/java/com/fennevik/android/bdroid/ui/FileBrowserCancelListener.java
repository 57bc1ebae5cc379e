/*
 * Click handler that closes the file browser without setting a result or changing the work
 * directory.
 */
package com.fennevik.android.bdroid.ui;

import android.view.View;

class FileBrowserCancelListener implements View.OnClickListener {
    final FileBrowser browser;

    FileBrowserCancelListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.finish();
    }
}
