/*
 * Holds the uid of a logged-in user. The uid is set once when the object is built and never
 * changes.
 */
package com.mivaria.operate.account.dialog;

/**
 * 登录成功后的用户
 */
public class LoginEntity {

    private final String uid;

    public LoginEntity(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
