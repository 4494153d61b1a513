/*
 * Holds process-wide SDK context: the application context stored by init, and an optional pair of
 * animation resource ids for activity starts. Both fields are static and unset until their setters
 * run, so appContext() and options() return null before then.
 */
package com.mivaria.operate.support;

import android.content.Context;

/**
 * SDK 全局上下文：应用的 context 与界面选项
 */
public class AlContext {

    private static Context appContext;
    private static Options options;

    public static void init(Context context) {
        // Storing the application context rather than the context passed in means an Activity
        // handed to init is not kept alive by this static field.
        appContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return appContext;
    }

    public static Options options() {
        return options;
    }

    public static void setOptions(Options options) {
        AlContext.options = options;
    }

    /**
     * Animation resource ids used when the SDK starts an activity.
     */
    public static class Options {
        public final int startInAnim, startOutAnim;

        public Options(int startInAnim, int startOutAnim) {
            this.startInAnim = startInAnim;
            this.startOutAnim = startOutAnim;
        }
    }
}
