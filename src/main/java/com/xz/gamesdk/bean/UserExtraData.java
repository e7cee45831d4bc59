/*
 * Role report; updateTime holds seconds, in the form CommonUtils.getCurrentTime returns.
 */
package com.xz.gamesdk.bean;

/**
 * 游戏上报的角色信息
 */
public class UserExtraData {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String updateTime;
}
