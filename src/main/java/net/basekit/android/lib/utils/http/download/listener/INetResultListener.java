/*
 * Callback contract for a file download identified by a CacheEntry. The update downloader calls
 * start, then progress updates, then exactly one of success or failed.
 */
package net.basekit.android.lib.utils.http.download.listener;

import net.basekit.android.lib.utils.http.download.status.DownloadStatus;
import net.zenvenix.base.core.lib.component.storage.cache.CacheEntry;

/**
 * Download callbacks; each one is delivered on the main thread.
 */
public interface INetResultListener {
    void onDownloadBeforeStart_FileLock(CacheEntry fileDownloadTask);

    void onDownloadFailed(CacheEntry fileDownloadTask, DownloadStatus finalDownloadStatus);

    /**
     * contentLength and completeLength are bytes; progressPercent is completeLength as a whole
     * percent of contentLength; transferSpeedPreSecond is bytes per second over costTimesInMillis.
     */
    void onDownloadProgressUpdate(CacheEntry fileDownloadTask, long contentLength, long completeLength, int progressPercent, long transferSpeedPreSecond, long costTimesInMillis);

    void onDownloadStart(CacheEntry fileDownloadTask);

    void onDownloadStop(CacheEntry fileDownloadTask, long contentLength, long completeLength, int progressPercent);

    void onDownloadSuccess(CacheEntry fileDownloadTask);

    void onFileAlreadyExist(CacheEntry fileDownloadTask);
}
