/*
 * Sends every message to the Android error log under one tag.
 */
package jcrj.current.ews.utils;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;

public class LogCat {
    private static final String TAG = "EWS";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs an object as its JSON.
     */
    public static void e(Object obj) {
        // Any non-String value is logged as its JSON.
        e(obj instanceof String ? (String) obj : GsonUtils.toJson(obj));
    }
}
