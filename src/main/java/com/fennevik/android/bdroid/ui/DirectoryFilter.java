package com.fennevik.android.bdroid.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtre ne conservant que les répertoires non cachés
 */
public class DirectoryFilter implements FileFilter {

    /* (non-Javadoc)
     * @see java.io.FileFilter#accept(java.io.File)
     */
    @Override
    public boolean accept(final File pathname) {
        // Files and hidden directories are rejected. On Android, hidden means the name starts with
        // a dot.
        return pathname.isDirectory() && !pathname.isHidden();
    }

}
