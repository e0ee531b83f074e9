/*
 * Queues a Runnable to run later on the Android main (UI) thread.
 */
package com.rennoren.musicomp3xc.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
