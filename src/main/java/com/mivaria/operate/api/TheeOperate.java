/*
 * Entry point that wires up the SDK. init stores the application context, keeps the options for
 * later reads, then starts the providers.
 */
package com.mivaria.operate.api;

import android.content.Context;

import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;

/**
 * SDK 入口，游戏在 Application.onCreate 中调用 init
 */
public class TheeOperate {

    private static TheeOptions options;

    public static void init(Context context, TheeOptions options) {
        // Must come first, because later steps reach the context through AlContext.appContext(),
        // which is null until this runs.
        AlContext.init(context);
        // Calling init again replaces the options, so readers such as LoginContext see the new
        // game id at once.
        TheeOperate.options = options;
        OperateProvider.getInstance().init();
    }

    /**
     * The options given to init, null before it.
     */
    public static TheeOptions getOptions() {
        return options;
    }
}
