/*
 * Resets ParamProperties so the parameters are read again, then closes the activity's progress
 * dialog.
 */
package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.data.table.ParamProperties;

class ParamsRefreshRunnable implements Runnable {
    
    final SynchronisationActivity activity;

    ParamsRefreshRunnable(SynchronisationActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            // relecture des paramètres
            ParamProperties.reset();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes even when the reset throws an exception.
        activity.dismissProgress();
    }
}
