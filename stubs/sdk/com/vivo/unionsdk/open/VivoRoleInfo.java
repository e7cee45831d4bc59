/*
 * Stand-in for the VIVO union SDK (com.vivo.unionsdk.open), a sign-in and billing service that no
 * package registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    public final String roleId, roleLevel, roleName, serverId, serverName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
