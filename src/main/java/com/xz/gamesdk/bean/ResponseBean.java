/*
 * PhoneRegisterDialog sets isRegister before handing the response to onLoginResult.
 */
package com.xz.gamesdk.bean;

import org.json.JSONObject;

/**
 * 服务器返回：data为数据的原文，jsonObj为数据对象
 */
public class ResponseBean {
    public String data;
    public JSONObject jsonObj;
    public String msg;
    public boolean isRegister;
}
