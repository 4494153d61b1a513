/*
 * Stores SDK strings in one private SharedPreferences file under the application context. put uses
 * apply, so the write reaches disk in the background while later gets in the same process already
 * see the new value.
 */
package com.mivaria.operate.support.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaria.operate.support.AlContext;

/**
 * SDK 的持久化配置，保存在一个 SharedPreferences 文件中
 */
public class SdkPreference {

    private static final String NAME = "thee_operate_sdk";

    private static SharedPreferences preferences() {
        return AlContext.appContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String fallback) {
        return preferences().getString(key, fallback);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
