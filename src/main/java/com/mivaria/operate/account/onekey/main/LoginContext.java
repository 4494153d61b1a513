/*
 * Gives one-key login a shared context. Its client id is read live from the options last passed to
 * TheeOperate.init, so it follows any later re-init.
 */
package com.mivaria.operate.account.onekey.main;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;

/**
 * 一键登录的上下文
 */
public class LoginContext {

    /**
     * Built eagerly when the class loads. It holds no state of its own.
     */
    private static final LoginContext INSTANCE = new LoginContext();

    public static LoginContext getInstance() {
        return INSTANCE;
    }

    /**
     * The client id: the game id given to TheeOperate.init, "" before it.
     */
    public String getClientId() {
        final TheeOptions options = TheeOperate.getOptions();
        return options == null ? "" : options.getGameId();
    }
}
