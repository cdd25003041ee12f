/*
 * Immutable pair of an HTTP code and a message that is exposed only through toString.
 */
package net.basekit.android.lib.utils.http.download.status;

/**
 * Why a download ended: the HTTP status (-1 when none came) and the reason.
 */
public class DownloadStatus {
    private final int httpCode;
    private final String message;

    public DownloadStatus(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DownloadStatus{httpCode=" + httpCode + ", message=" + message + "}";
    }
}
