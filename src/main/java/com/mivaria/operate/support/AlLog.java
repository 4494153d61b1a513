/*
 * Logs under one fixed tag. The message is formatted with String.format first, so a literal % in
 * the format must be written as %%.
 */
package com.mivaria.operate.support;

import android.util.Log;

/**
 * SDK 日志，统一 tag
 */
public class AlLog {

    private static final String TAG = "TheeOperate";

    public static void v(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void wtf(Throwable tr, String format, Object... args) {
        Log.wtf(TAG, String.format(format, args), tr);
    }
}
