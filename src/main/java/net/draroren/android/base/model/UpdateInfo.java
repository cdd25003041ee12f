/*
 * Immutable description of an available update. Only url and version have getters. UpdateManager
 * uses them as the key and version of its download CacheEntry.
 */
package net.draroren.android.base.model;

public class UpdateInfo {
    private String msg;
    private int type;
    private boolean force;
    private String url;
    private String weburl;
    private String title;
    private String description;
    private String version;

    public UpdateInfo(String msg, int type, boolean force, String url, String weburl, String title, String description, String version) {
        this.msg = msg;
        this.type = type;
        this.force = force;
        this.url = url;
        this.weburl = weburl;
        this.title = title;
        this.description = description;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
