package com.fennevik.android.bdroid.util;

import android.content.Context;

import com.fennevik.android.bdroid.image.StringUtils;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * File utils
 */
public class FileUtils {

	private static String TAG = "FileUtils";
	
	/**
	 * Retrieve the date of the first file found with the given extension
	 * @param extension extension to search for
	 * @return
	 */
	public static Date getLatestFileDate(Context context, String extension){
		
				File[] allFiles;
		    File dir = getDatabaseDirectory(context);
				
						if(dir.exists()){
							allFiles = dir.listFiles(new ExtensionFilter(extension));
							
							
							if(allFiles != null && allFiles.length > 0){
								return new Date(allFiles[0].lastModified());
							}
						}
		
		return new Date();
	}
	
	/**
	 * Copy the default database in the work directory to get a database ready to use
	 * @param context
	 * @throws IOException when the copy fails; no partial file is left
	 */
	public static void copyDefaultDatabase(Context context) throws IOException {
      File db_directory = getDatabaseDirectory(context);
      if (db_directory.exists()) {
        File db = new File(db_directory, "Exemples.db");
        if (!db.exists()) {
        	InputStream in = null;
        	OutputStream out = null;
        	try {
            in = context.getAssets().open("Exemples.db");
            out = new FileOutputStream(db);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
	        } catch (IOException e) {
	        	db.delete();
	        	throw e;
	        } finally {
	        	if (in != null) {
	        		in.close();
	        	}
	        	if (out != null) {
	        		out.close();
	        	}
	        }
        }
      }
  }

	/**
	 * Move a specified file to the database directory
	 * @param context
	 * @param pFile
	 */
	public static void moveFileToDirectory(Context context, File pFile) {
	  
    File db_directory = getDatabaseDirectory(context);
    if (db_directory.exists()) {
      if (pFile != null && pFile.exists()) {

      	File newFile = new File(db_directory, pFile.getName());
      	
      	if(newFile.exists()){
      		newFile.delete();
      	}
        pFile.renameTo(new File(db_directory, pFile.getName()));
      }
    }
  }

	/**
	 * List all the files of a directory with the specified extension
	 * @param pPath Directory path
	 * @param pExtension File extension
	 * @return
	 */
	public static File[] listFilesWithExtension(File pPath, String pExtension) {
		File[] allFiles = null;
		
		if (pPath != null) {
			if (!pPath.exists()) {
				pPath.mkdirs();
			}
			allFiles = pPath.listFiles(new ExtensionFilter(pExtension));
		}
		return allFiles;
	}

	/**
	 * List all the database files
	 * @param keepExtension true if extension must be kept
	 * @return
	 */
	public static String[] listDatabaseNames(Context context, boolean keepExtension) {
		
		String[] dbNames = null;
			File dir = getDatabaseDirectory(context);
			otherwise: if (dir.exists()) {
				File[] allFiles = dir.listFiles(new ExtensionFilter(".db"));
				
				//no dbs found
				if (allFiles == null) {
					break otherwise;
				}
				
				dbNames = new String[allFiles.length];
				File file;
				for (int i = 0; i < allFiles.length; i++) {
					file = allFiles[i];
					
					dbNames[i] = file.getName();
					if (!keepExtension && StringUtils.isNotEmpty(dbNames[i])) {
						dbNames[i] = dbNames[i].replace(".db", "");
					}
				}
				
				if(dbNames != null) {
					return dbNames;
				}
			}
		
		return new String[]{""};
		
	}

	public static void createImageDirectories(Context context) {
    String[] directories = new String[] { EnumImageDirectory.COUVERTURE.directory, EnumImageDirectory.DEDICACE.directory,
        EnumImageDirectory.PHOTO.directory, EnumImageDirectory.PLANCHE.directory, EnumImageDirectory.VERSO.directory,
        EnumImageDirectory.PARA_BD.directory };

    for(String path : directories){
    	createDirectoryWithNoMedia(context, path);
    }
  }
	
	/**
	 * Create the directory with a .nomedia file so its images are not shown in the gallery
	 * @param context
	 * @param path
	 */
	private static void createDirectoryWithNoMedia(Context context, String path){
	  
		if(path != null && path.trim().length() > 0){
  	  File directory = new File(StoragePaths.getRootPath(context), path);
  	  if(!directory.exists()){
  	  	directory.mkdirs();
  	  }

  		if (directory.exists() && (directory.isDirectory())) {
    	  File noMedia = new File(directory, ".nomedia");
    	  if (!noMedia.exists()) {
      	  try {
      	  	noMedia.createNewFile();
      	  } catch (IOException e) {
      	  }
    	  }
	    }
		}
	}

	public static File getDatabaseDirectory(Context context) {
	  
	    String path = StoragePaths.getDbPath(context);

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		return dir;
	}

	public static Date getLatestDatabaseDate(Context context) {
	  Date mostRecentDate = null;

		File dir = getDatabaseDirectory(context);
		File[] allFiles = listFilesWithExtension(dir, ".db");

		if (allFiles != null ) {
			for (File file : allFiles) {
				Date d = new Date(file.lastModified());

				if(mostRecentDate == null || mostRecentDate.before(d) ){
					mostRecentDate = d;
				}
			}
		}
		return mostRecentDate == null ? new Date() : mostRecentDate; 
	}
}
