/*
 * Holds a logged-in user's code, uid, sdkToken and two flags.
 */
package com.xz.gamesdk.bean;

/**
 * 登录用户信息
 */
public class UserBean {
    public String code;
    public String uid;
    public String sdkToken;
    public boolean auth;
    public boolean phone;
}
