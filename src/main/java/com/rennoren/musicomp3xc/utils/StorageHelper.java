package com.rennoren.musicomp3xc.utils;

import android.os.Environment;

public class StorageHelper {
    /**
     * True only while external storage is mounted for reading and writing.
     */
    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
