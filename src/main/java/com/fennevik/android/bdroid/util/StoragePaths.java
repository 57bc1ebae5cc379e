/*
 * Lazily computes and caches in static fields the work root directory, the database directory
 * derived from it, and the local paths and public website URLs of cover and other images.
 */
package com.fennevik.android.bdroid.util;

import android.content.Context;
import android.os.Environment;

import com.fennevik.android.bdroid.data.AppPreferences;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;

/**
 * Storage path utils
 */
public class StoragePaths {

  /**
   * Public and static, so the value read once from preferences persists for the process unless
   * code resets it to null.
   */
  static public String rootPath;
  static public String dbPath;

  public static String getRootPath(Context pContext) {
    if (rootPath == null) {
      // The work directory comes from AppPreferences on first use only; later changes to the
      // preference are not seen.
      rootPath = new AppPreferences(pContext).getWorkDirectory();
    }

    return rootPath;
  }

  public static String getDbPath(Context pContext) {
    if (dbPath == null) {

      File dir = new File(StoragePaths.getRootPath(pContext));
      // The database path is derived from the root at first use and then cached like rootPath.
      setDbPath(dir);
    }
    return dbPath;
  }

  public static void setDbPath(File pPath) {
    if (pPath != null) {

      // With external storage mounted, the db folder sits beside the work root: a root of /a/b
      // gives /a/Android/data/com.fennevik.android.bdroid/db.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        // A root without a parent leaves dbPath unchanged, which may keep it null.
        if (pPath.getParent() != null) {
          dbPath = pPath.getParent() + File.separator + "Android" + File.separator + "data" + File.separator
              + "com.fennevik.android.bdroid" + File.separator + "db";
        }
      } else {
        // Without mounted storage the same folder is nested inside the root itself, giving
        // /a/b/Android/data/com.fennevik.android.bdroid/db.
        dbPath = pPath + File.separator + "Android" + File.separator + "data" + File.separator + "com.fennevik.android.bdroid"
            + File.separator + "db";
      }
    }
  }

  public static File getImageFile(Context pContext, String pExternalId, EnumImageDirectory pPath) {
    // Blank or null ids give null; pPath must be non-null.
    if (pExternalId != null && pExternalId.trim().length() > 0) {
      File imageFile = new File(StoragePaths.getRootPath(pContext), pPath.directory + File.separator + pExternalId);
      return imageFile;
    }
    return null;
  }

  public static String getImageUrl(String pExternalId, EnumImageDirectory pPath) {
    String url = null;
    if (pExternalId != null && pExternalId.trim().length() > 0) {
      // The remote URL uses the same directory segment as the local file path, so one id maps to
      // both.
      url = "http://www.bedetheque.com/" + pPath.directory + "/" + pExternalId;
    }
    return url;
  }

}
