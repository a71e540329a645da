/*
 * Downloads voice files to disk under names derived from their urls. getLocalPath maps a url to a
 * fixed file. download fetches it on TaskExecutor and reports start, done or failure back on the
 * main thread through ActionCallback. The body is written to path + ".tmp" and renamed only after
 * it has fully arrived, so a file at the local path is always complete.
 */
package com.dorvimex.zz.loader;

import android.os.Handler;
import android.os.Looper;

import com.dorvimex.zz.base.AppConstants;
import com.dorvimex.zz.thread.TaskExecutor;
import com.dorvimex.zz.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 语音文件（试听、聊天语音）的下载与本地缓存。
 * A url is kept at dir + "yd" + url.hashCode() + suffix; getLocalPath gives that path whether or
 * not the file is there yet.
 */
public class AuditionLoader {
	private static final String TAG = "AuditionLoader";

	/** 试听语音缓存目录 */
	public static final String CACHE_DIR = AppConstants.PathConfig.CACHE_DIR + "audition/";
	/** 聊天语音缓存目录 */
	public static final String CHAT_DIR = AppConstants.PathConfig.CHAT_VOICE_DIR;
	/** 语音文件后缀，与 MediaManager 录音格式一致 */
	public static final String FILE_SUFFIX = ".amr";

	private static AuditionLoader instance;

	/**
	 * Bound to the main looper, so ActionCallback never runs on the download thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized AuditionLoader getInstance() {
		if (instance == null) {
			instance = new AuditionLoader();
		}
		return instance;
	}

	public String getLocalPath(String url, String dir, String suffix) {
		// Example: a url whose hashCode is -123, with CHAT_DIR and FILE_SUFFIX, gives CHAT_DIR +
		// "yd-123.amr"; two urls with the same hashCode share one file, and a null url maps to
		// yd0.
		return dir + "yd" + (url == null ? 0 : url.hashCode()) + suffix;
	}

	/**
	 * Reports on the main thread: 1 when started, then 2 with the local path as data, or 4 on
	 * failure. The file is written under a temporary name and renamed once complete.
	 */
	public void download(final String url, final ActionCallback callback, String dir, String suffix) {
		final String path = getLocalPath(url, dir, suffix);
		// Start is posted before the task is queued, so it always reaches the callback before done
		// or failure.
		post(callback, 1, url, null);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File target = new File(path);
				File temp = new File(path + ".tmp");
				// Creates missing cache directories; the result is not checked, and a failed
				// mkdirs shows up as an IOException when the temp file is opened.
				target.getParentFile().mkdirs();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Any status but 200 goes to the failure path as an IOException.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(temp);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					conn.disconnect();
					// Only a fully written temp file is renamed into place.
					if (!temp.renameTo(target)) {
						throw new IOException("rename failed: " + path);
					}
					post(callback, 2, url, path);
				} catch (IOException e) {
					Logger.error(TAG, "download failed: " + url + " " + e);
					// The temp file is removed and failure is posted with null data.
					temp.delete();
					post(callback, 4, url, null);
				}
			}
		});
	}

	private void post(final ActionCallback callback, final int action, final Object src, final Object data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// arg is always 0 for these callbacks.
				callback.onAction(action, 0, src, data);
			}
		});
	}

	/**
	 * 下载状态回调：action 1 开始，2 完成（data 为本地路径），4 失败
	 */
	public interface ActionCallback {
		void onAction(int action, int arg, Object src, Object data);
	}
}
