/*
 * Holds a game role's details, unchanged, for tracking role updates. Level, balance and vip stay
 * strings, so they are passed on as the game wrote them. There are no getters, so the values are
 * seen only through toString, whose exact text RoleAndMenuJobTest matches in the OwTracking log.
 */
package net.jallarel.tracking.base.model;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String balance;
    private String serverId;
    private String serverName;
    private String partName;
    private String vip;
    /**
     * The only numeric field; toString prints it as a plain long, for example 1765800000.
     */
    private long roleCTime;
    /**
     * Kept as a raw string; no JSON parsing happens here.
     */
    private String extJson;

    public RoleInfo(String roleId, String roleName, String roleLevel, String balance, String serverId,
                    String serverName, String partName, String vip, long roleCTime, String extJson) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.balance = balance;
        this.serverId = serverId;
        this.serverName = serverName;
        this.partName = partName;
        this.vip = vip;
        this.roleCTime = roleCTime;
        this.extJson = extJson;
    }

    @Override
    public String toString() {
        return "RoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", balance=" + balance + ", serverId=" + serverId + ", serverName=" + serverName
                + ", partName=" + partName + ", vip=" + vip + ", roleCTime=" + roleCTime
                + ", extJson=" + extJson + "}";
    }
}
