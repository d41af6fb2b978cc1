package com.sm.videocompressor.utils.log;

import android.util.Log;

/**
 * The app's one logging class: both levels go to the Android log under the given tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
