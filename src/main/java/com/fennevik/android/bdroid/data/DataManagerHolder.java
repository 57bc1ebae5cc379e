package com.fennevik.android.bdroid.data;

/**
 * Holder du singleton DataManager.
 */
class DataManagerHolder {
    public static final DataManager instance = new DataManager();
}
