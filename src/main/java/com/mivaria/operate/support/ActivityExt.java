/*
 * Static helpers that launch activities with a configured or fade transition, show short toasts
 * through the application context, and set window flags for hardware acceleration and immersive
 * full screen. Each launcher and window helper catches its own exceptions, so callers get a false
 * result or a log entry instead of a throw. The Activity overloads only forward a non-null
 * activity's window.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 用于增强activity功能的类
 */
public class ActivityExt {

    public static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            // The transition defaults to on when the intent carries no such extra; a false extra
            // selects the system fade pair instead.
            final boolean useTransition = null == intent || intent.getBooleanExtra("AbsActivity.KEY_USE_TRANSITION", true);
            if (useTransition) {
                final AlContext.Options options = AlContext.options();
                // With no AlContext options the default system transition is left in place.
                if (null != options) {
                    activity.overridePendingTransition(options.startInAnim, options.startOutAnim);
                }
            } else {
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // False covers any failure, including the launch itself throwing.
            return false;
        }
    }

    /**
     * 启动一个activity
     *
     * @param intent 目标activity
     */
    public static boolean start(Intent intent) {
        try {
            // Starting from the application context rather than an activity requires NEW_TASK;
            // note the flag is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AlContext.appContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void toast(CharSequence txt) {
        // Null or empty text shows nothing.
        if (null != AlContext.appContext() && !TextUtils.isEmpty(txt)) {
            Toast.makeText(AlContext.appContext(), txt, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(int resId) {
        if (null != AlContext.appContext()) {
            // Unlike the text overload, the resource id is not checked, only the context.
            Toast.makeText(AlContext.appContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    // 硬件加速
    public static void enableHddAccelerate(Window window) {
        if (null != window) {
            try {
                final int FLAG_HARDWARE_ACCELERATED = android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                // Passing the flag as both value and mask sets that single bit and leaves other
                // window flags unchanged.
                window.setFlags(FLAG_HARDWARE_ACCELERATED, FLAG_HARDWARE_ACCELERATED);
            } catch (Throwable e) {
                AlLog.wtf(e, "enable hardware accelerate failed: %s", e.getMessage());
            }
        }
    }

    public static void enableHddAccelerate(Activity activity) {
        if (null != activity) enableHddAccelerate(activity.getWindow());
    }

    //隐藏虚拟键布局
    public static void hideVirtualNavigation(Window window) {
        if (null != window) {
            try {
                // Lays content out behind the bars and hides both navigation and status bars;
                // sticky immersive lets them reappear briefly on a swipe.
                final int FULL_SCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

                window.getDecorView().setSystemUiVisibility(FULL_SCREEN);
                // Only the device model "V2199A" skips the translucent navigation flag; all other
                // models get it.
                if (!"V2199A".equals(Device.Model))
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // This flag is needed for the transparent navigation bar color set next to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Throwable e) {
                AlLog.wtf(e, "hide virtual key layout failed: %s", e.getMessage());
            }
        }
    }

    public static void hideVirtualNavigation(Activity activity) {
        if (null != activity) hideVirtualNavigation(activity.getWindow());
    }
}
