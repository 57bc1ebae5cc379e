/*
 * Prepares the databases off the main thread when HomeActivity starts. It copies the default
 * database, moves each given .db file with a progress message per file, and creates the image
 * directories. Any Throwable becomes an error string, and null means success. onPostExecute shows
 * that string as a toast, then calls HomeActivity.finishLoading whether or not loading failed.
 */
package com.fennevik.android.bdroid;

import android.os.AsyncTask;
import android.widget.Toast;

import com.fennevik.android.bdroid.util.FileUtils;

import java.io.File;

public class DatabaseLoadTask extends AsyncTask{

	final HomeActivity activity;
	
	public DatabaseLoadTask(final HomeActivity activity){
		this.activity = activity;
	}
	
	protected String loadDatabases(File... databases){
		try {
			FileUtils.copyDefaultDatabase(activity);
			if(databases != null && databases.length > 0){
				for(File db : databases){
					publishProgress(new String[]{"Initialisation et chargement de la base : " + db.getName()});
					FileUtils.moveFileToDirectory(activity, db);
				}		
			}
			FileUtils.createImageDirectories(activity);
		} catch (Throwable e) {
			// The failure is shown when loading ends
			return "Erreur au chargement des bases : " + e.getMessage();
		}
		return null;
	}
	
	protected void onLoadComplete(String result) {
		if (result != null) {
			Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
		}
		activity.finishLoading();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast works because HomeActivity passes a File[] as the whole varargs array. Separate
		// File arguments would arrive in an Object[] and fail the cast.
		return loadDatabases((File[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onLoadComplete((String) result);
	}
}
