/*
 * Payment input from the game; the example fills every field except version.
 */
package com.xz.gamesdk.bean;

/**
 * 游戏传入的支付参数
 */
public class PayParams {
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String cpOrderNum;
    public String totalFee;
    public String ext;
    public String version;
}
