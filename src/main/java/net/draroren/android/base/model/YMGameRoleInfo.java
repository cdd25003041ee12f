/*
 * Immutable snapshot of the game's role, set once through the constructor and read by getters.
 * PayManager.setExtData sends every field to the server under snake_case names such as role_id,
 * server_id and vip. Level, balance and vip are strings, so the server receives them as JSON text,
 * not numbers.
 */
package net.draroren.android.base.model;

/**
 * The game's role, as the game fills it for role data and payments.
 */
public class YMGameRoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String balance;
    private String svrid;
    private String svrName;
    private String partName;
    private String vip;
    /**
     * The only numeric field; it is sent as a JSON number under role_ctime.
     */
    private long roleCTime;
    /**
     * Sent under ext_json as a plain string; it is not parsed into an object.
     */
    private String extJson;

    public YMGameRoleInfo(String roleId, String roleName, String roleLevel, String balance, String svrid,
                          String svrName, String partName, String vip, long roleCTime, String extJson) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.balance = balance;
        this.svrid = svrid;
        this.svrName = svrName;
        this.partName = partName;
        this.vip = vip;
        this.roleCTime = roleCTime;
        this.extJson = extJson;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public String getSvrid() {
        return svrid;
    }

    public String getSvrName() {
        return svrName;
    }

    public String getPartName() {
        return partName;
    }

    public String getVIP() {
        return vip;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public String getExtJson() {
        return extJson;
    }
}
