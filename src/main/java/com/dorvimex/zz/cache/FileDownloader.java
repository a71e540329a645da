/*
 * Runs one blocking download on the calling thread. run opens the local file, streams the HTTP
 * body into it in 8 KB chunks while reporting whole-percent progress, and finally renames it into
 * place or deletes it. cancel may be called from another thread. The volatile flag is checked once
 * per chunk, so a cancel takes effect after the current read returns. getEventData and
 * getEventExtra let a caller tie events back to this task and its finished file.
 */
package com.dorvimex.zz.cache;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into downloadPath and, once complete, renames it to targetPath. Events go to
 * the handler with the task key in obj: 1 progress (arg1 percent), 2 done, 3 cancelled, 4 failed
 * (arg1 0 when the local file could not be written, 1 for a network error).
 */
class FileDownloader {
    private final String downloadPath;
    private final String targetPath;
    private final String url;
    private final String key;
    private final Handler handler;
    private volatile boolean cancelled = false;

    FileDownloader(String downloadPath, String targetPath, String url, String key, Handler handler) {
        this.downloadPath = downloadPath;
        this.targetPath = targetPath;
        this.url = url;
        this.key = key;
        this.handler = handler;
    }

    public void run() {
        File downloadFile = new File(downloadPath);
        OutputStream out;
        try {
            // The local file is opened before any network work, so an unwritable path fails at
            // once with arg1 0 and no connection is made.
            out = new FileOutputStream(downloadFile);
        } catch (IOException e) {
            send(4, 0);
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, a 206 or 204 included, lands in the catch below and is
            // reported with arg1 1.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length; the total > 0 test then suppresses every
            // progress event.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            long done = 0;
            int percent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                // The check follows the read, so the chunk just read is dropped rather than
                // written.
                if (cancelled) {
                    break;
                }
                out.write(buf, 0, n);
                done += n;
                // Percent is integer-truncated and sent only when it changes; with total 200000,
                // the first 8192-byte chunk gives 819200 / 200000 = 4, so 1 is sent with arg1 4,
                // and starting from -1 makes even a first 0 go out.
                if (total > 0 && done * 100 / total != percent) {
                    percent = (int) (done * 100 / total);
                    send(1, percent);
                }
            }
            in.close();
            out.close();
            conn.disconnect();
            if (cancelled) {
                // A cancelled download leaves no partial file behind.
                downloadFile.delete();
                send(3, 0);
            } else if (downloadFile.renameTo(new File(targetPath))) {
                send(2, 100);
            } else {
                downloadFile.delete();
                send(4, 0);
            }
        } catch (IOException e) {
            try {
                // Closed here because the exception may come before the close in the try.
                out.close();
            } catch (IOException ignored) {
            }
            downloadFile.delete();
            send(4, 1);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public Object getEventData() {
        return key;
    }

    /**
     * The finished file's path, which VideoCacheManager.findCachedFile also returns.
     */
    public Object getEventExtra() {
        return targetPath;
    }

    private void send(int what, int arg1) {
        // Message.obtain takes a pooled message; carrying the key in obj lets one handler serve
        // several downloads.
        Message.obtain(handler, what, arg1, 0, key).sendToTarget();
    }
}
