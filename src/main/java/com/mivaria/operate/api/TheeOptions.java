/*
 * Immutable pair of settings passed to TheeOperate.init: the game id, which LoginContext reports
 * as the client id, and a debug flag.
 */
package com.mivaria.operate.api;

/**
 * 游戏接入 SDK 时给出的选项
 */
public class TheeOptions {

    private final String gameId;
    private final boolean debugEnabled;

    public TheeOptions(String gameId, boolean debugEnabled) {
        this.gameId = gameId;
        this.debugEnabled = debugEnabled;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
