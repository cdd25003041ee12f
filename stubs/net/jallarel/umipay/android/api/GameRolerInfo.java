/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public class GameRolerInfo {
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serverId;
    public String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
