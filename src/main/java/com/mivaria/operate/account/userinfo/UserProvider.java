/*
 * Keeps the current user's login entity, account info and server serial in plain mutable fields
 * with no locking. The login entity starts null while the other two start empty, so only the login
 * entity needs a null check until a setter stores null.
 */
package com.mivaria.operate.account.userinfo;

import com.mivaria.operate.account.dialog.LoginEntity;

/**
 * 当前用户信息
 */
public class UserProvider {

    private LoginEntity loginEntity;
    private AccountInfo accountInfo = new AccountInfo("");
    private String serverSerial = "";

    /**
     * Null when nobody is logged in.
     */
    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getServerSerial() {
        return serverSerial;
    }

    public void setServerSerial(String serverSerial) {
        this.serverSerial = serverSerial;
    }
}
