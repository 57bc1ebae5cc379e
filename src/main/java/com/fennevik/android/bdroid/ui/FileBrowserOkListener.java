/*
 * Click handler that accepts the directory shown as the browser's title. It returns that directory
 * in the "directory" extra with result code 1, and saves it with a trailing separator as the work
 * directory.
 */
package com.fennevik.android.bdroid.ui;

import android.content.Intent;
import android.view.View;

import java.io.File;

class FileBrowserOkListener implements View.OnClickListener {

    final FileBrowser browser;

    FileBrowserOkListener(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("directory", browser.getTitle().toString());
        browser.settings.setWorkDirectory(browser.getTitle().toString() + File.separator);
        browser.setResult(1, intent);
        browser.finish();
    }
}
