/*
 * Immutable snapshot of the real-name state: whether the user is real-named, plus two status codes
 * stored as given. OperateProvider holds one, and null there means none has been set.
 */
package com.mivaria.operate.anti;

/**
 * 防沉迷（实名）状态
 */
public class AntiPresenter {

    private final boolean realName;
    private final long idCardStatus;
    private final long verifyStatus;

    public AntiPresenter(boolean realName, long idCardStatus, long verifyStatus) {
        this.realName = realName;
        this.idCardStatus = idCardStatus;
        this.verifyStatus = verifyStatus;
    }

    public boolean isRealName() {
        return realName;
    }

    public long getIdCardStatus() {
        return idCardStatus;
    }

    public long getVerifyStatus() {
        return verifyStatus;
    }
}
