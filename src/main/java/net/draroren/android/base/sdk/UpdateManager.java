/*
 * Runs one apk download at a time. startDownload builds a CacheEntry from the url and version,
 * names the target file from a hash of the url, and starts a thread that streams the response into
 * that file. The running field, guarded by the instance lock, blocks a repeat of the same entry
 * until the thread's finally clears it. setDownloadListener must run first, because the callbacks
 * call the listener without a null check.
 */
package net.draroren.android.base.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.basekit.android.lib.utils.http.download.listener.INetResultListener;
import net.basekit.android.lib.utils.http.download.status.DownloadStatus;
import net.draroren.android.base.model.UpdateInfo;
import net.zenvenix.base.core.lib.codec.HashUtil;
import net.zenvenix.base.core.lib.component.storage.cache.CacheEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update's apk into the app's cache and starts its installer.
 */
public class UpdateManager {
    private static UpdateManager instance;

    private final Context context;
    private INetResultListener listener;
    private CacheEntry running;

    /**
     * Keeps the application context, so the singleton holds no Activity.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context.getApplicationContext());
        }
        return instance;
    }

    private UpdateManager(Context context) {
        this.context = context;
    }

    public void setDownloadListener(INetResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while the same apk is still downloading.
     */
    public synchronized void startDownload(UpdateInfo updateInfo) {
        final CacheEntry task = new CacheEntry(updateInfo.getUrl(), updateInfo.getVersion(), 0, 0);
        task.setCacheDir(context.getCacheDir());
        // The same url always gives the same file name, so a new download of that url overwrites
        // the earlier file.
        task.setWorkDir(new File(context.getCacheDir(), "update_" + HashUtil.hash(updateInfo.getUrl()) + ".apk"));
        // Only the entry currently downloading is compared; once it finishes, the same update can
        // be started again.
        if (task.equals(running)) {
            return;
        }
        if (!task.isValid()) {
            // The failure still goes through the listener on the main thread, just as a network
            // error would.
            failed(task, new DownloadStatus(-1, "no download url"));
            return;
        }
        // Set under the method's lock before the thread starts, so a second call racing this one
        // already sees it.
        running = task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, "UpdateManager").start();
    }

    private void download(final CacheEntry task) {
        HttpURLConnection connection = null;
        try {
            // Queued before the connection opens, so on the main queue it always comes before
            // every progress update and the final callback.
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStart(task);
                }
            });
            long start = System.currentTimeMillis();
            connection = (HttpURLConnection) new URL(task.getKey()).openConnection();
            // Any non-200 status ends the download before the target file is opened.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                failed(task, new DownloadStatus(status, "HTTP " + status));
                return;
            }
            // The length is -1 when the server sends none; then no progress is reported, only
            // start and the final callback.
            final long length = connection.getContentLengthLong();
            long done = 0;
            // Starts at -1 so the first chunk always reports, even when it is still 0 percent.
            int percent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(task.getWorkDir())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Reports only when the whole percent changes. With 1000000 bytes in 8192-byte
                    // chunks, the first chunk gives 0 and the second gives 1638400/1000000 = 1, so
                    // there are at most 101 updates.
                    if (length > 0 && done * 100 / length != percent) {
                        percent = (int) (done * 100 / length);
                        // Copied into finals because the posted Runnable runs later, after done
                        // and the clock have moved on.
                        final long complete = done, cost = System.currentTimeMillis() - start;
                        final int progress = percent;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                // Speed is bytes per second; for example, 819200 bytes after 400
                                // ms gives 819200*1000/400 = 2048000. Taking the max with 1 avoids
                                // dividing by zero in the first millisecond.
                                listener.onDownloadProgressUpdate(task, length, complete, progress,
                                        complete * 1000 / Math.max(cost, 1), cost);
                            }
                        });
                    }
                }
            }
            // Posted only after the inner try has closed the file, so the listener sees it fully
            // written.
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess(task);
                }
            });
        } catch (Exception e) {
            // Any exception, such as an I/O error during the transfer, is reported with code -1
            // and its message.
            failed(task, new DownloadStatus(-1, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared under the same lock startDownload holds, on every exit path, so the next
            // call for this entry can start.
            synchronized (this) {
                running = null;
            }
        }
    }

    private void failed(final CacheEntry task, final DownloadStatus status) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(task, status);
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // Every post goes to the one main looper queue, so callbacks arrive in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Starts the package installer for the apk at path.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
