/*
 * Carries one account string. UserProvider starts with an empty one rather than null.
 */
package com.mivaria.operate.account.userinfo;

public class AccountInfo {

    private final String account;

    public AccountInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
