/*
 * Game and device fields copied into the dialogs' request maps; key only prefixes the signed
 * string and is never sent. deviceType defaults to "android".
 */
package com.xz.gamesdk.bean;

/**
 * 游戏与设备参数
 */
public class GameParams {
    public String gameId;
    public String key;
    public String channelId;
    public String channelName;
    public String packageVersion;
    public String sdkVersion;
    public String deviceType = "android";
    public String deviceName;
    public String deviceVersion;
    public String deviceImei;
    public String uuid;
    public String oaid;
}
