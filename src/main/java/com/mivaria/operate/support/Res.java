/*
 * Reads the screen size in pixels from the application's display metrics on every call. Needs
 * AlContext.init first.
 */
package com.mivaria.operate.support;

/**
 * 资源与屏幕信息
 */
public class Res {

    public static int screenWidth() {
        return AlContext.appContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return AlContext.appContext().getResources().getDisplayMetrics().heightPixels;
    }
}
