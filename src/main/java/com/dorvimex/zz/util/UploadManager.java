/*
 * Each upload goes through the six-argument upload. It calls onStart, then either calls put at
 * once or, when there is no token, queues a Runnable and starts requestToken. The token callback
 * drains the queue, and each queued upload either fails with -1 or calls put. The token, the
 * request flag and the queue are plain fields shared by every caller of the single instance, with
 * no locking. Calling upload(SessionInfo) on each session change lets the token fetch start before
 * the first file is sent.
 */
package com.dorvimex.zz.util;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.response.QiniuToken;
import com.dorvimex.zz.net.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads files to the file host with the upload SDK (com.b.a.c.n) under the session's upload
 * token, which upload(SessionInfo) fetches when the session changes. Uploads asked for before a
 * token is there wait for it. An upload started from an Activity is cancelled once that Activity
 * is finishing. Listeners hear everything on the main thread.
 */
public class UploadManager {

	/**
	 * onStart always comes first, before any wait for a token; onSuccess, onFailure or onCancel
	 * then ends the upload, with onProgress calls in between.
	 */
	public interface ImageUploadListener {
		default void onStart() {
		}

		/**
		 * The double from the progress handler times 100, truncated toward zero: 0.427 gives 42.
		 */
		void onProgress(int percent);

		void onSuccess(String url);

		/**
		 * code is -1 when no token could be had, otherwise the status the upload completed with.
		 */
		void onFailure(int code, String msg);

		default void onCancel() {
		}
	}

	private static UploadManager instance;

	/**
	 * Used by the three-argument upload; callers that need other settings pass their own uploader.
	 */
	private final com.b.a.c.n defaultUploader = new com.b.a.c.n(null);
	private String token;
	/**
	 * True while a token request is out, so uploads arriving meanwhile only queue and share that
	 * one request.
	 */
	private boolean tokenRequested;
	/**
	 * Uploads waiting for the token answer; the queue is drained on success and on error alike.
	 */
	private final List<Runnable> waitingForToken = new ArrayList<Runnable>();

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized UploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/**
	 * The old token belongs to the old session: it is dropped, and a new one is fetched unless the
	 * session is gone.
	 */
	public void upload(SessionInfo sessionInfo) {
		// Cleared first so uploads started during the new fetch queue instead of using the old
		// session's token; with a null session it stays null and the next upload fetches one
		// itself.
		token = null;
		if (sessionInfo != null) {
			requestToken();
		}
	}

	public void upload(Context context, File file, ImageUploadListener listener) {
		upload(context, file, null, listener, defaultUploader, false);
	}

	/**
	 * recordDir is the directory of the uploader's recorder; the file goes up under a new key that
	 * keeps its extension. checkCrc makes the uploader read the file back and compare checksums.
	 */
	public void upload(final Context context, final File file, String recordDir, final ImageUploadListener listener,
			final com.b.a.c.n uploader, final boolean checkCrc) {
		// Called before the token check, so the listener hears onStart even for uploads that later
		// fail for lack of a token.
		listener.onStart();
		if (token == null) {
			waitingForToken.add(new Runnable() {
				@Override
				public void run() {
					// Checked again when run: the fetch may have failed or returned another code,
					// leaving the token null.
					if (token == null) {
						listener.onFailure(-1, "no upload token");
					} else {
						put(context, file, listener, uploader, checkCrc);
					}
				}
			});
			requestToken();
			return;
		}
		put(context, file, listener, uploader, checkCrc);
	}

	private void put(final Context context, File file, final ImageUploadListener listener, com.b.a.c.n uploader,
			boolean checkCrc) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// 32 hex characters from a random UUID plus everything from the last dot: photo.v2.jpg
		// keeps .jpg, a name with no dot gets no extension, and .nomedia keeps the whole name as
		// its extension.
		String key = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
		uploader.put(file, key, token, checkCrc, new com.b.a.c.n.ProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				listener.onProgress((int) (percent * 100));
			}
		}, new com.b.a.c.n.CancellationSignal() {
			@Override
			public boolean isCancelled() {
				// Reports cancelled only for an Activity context that is finishing; with any other
				// context the upload is never cancelled from here.
				return context instanceof Activity && ((Activity) context).isFinishing();
			}
		}, new com.b.a.c.n.CompletionHandler() {
			@Override
			public void complete(String key, int statusCode, String url, String error) {
				// 200 is success and carries the url; the CANCELLED status goes to onCancel; every
				// other status, with its error text, is a failure.
				if (statusCode == 200) {
					listener.onSuccess(url);
				} else if (statusCode == com.b.a.c.n.CANCELLED) {
					listener.onCancel();
				} else {
					listener.onFailure(statusCode, error);
				}
			}
		});
	}

	private void requestToken() {
		if (tokenRequested) {
			return;
		}
		// Set before the call so a second upload arriving before the answer sees it and only
		// queues.
		tokenRequested = true;
		RequestManager.getInstance().requestUploadToken(new BaseHttpCallback<QiniuToken>() {
			@Override
			public void onResponse(QiniuToken result, String rawResponse) {
				tokenRequested = false;
				// Only a result whose inner code is 1 sets the token; anything else leaves it
				// null, and the queued uploads then fail with -1.
				if (result != null && result.getResult() != null && result.getResult().getCode() == 1) {
					token = result.getToken();
				}
				runWaiting();
			}

			@Override
			public void onError(VolleyError error, String rawResponse) {
				tokenRequested = false;
				runWaiting();
			}
		});
	}

	private void runWaiting() {
		// Copied and cleared before running, so an upload queued by a listener during the run
		// waits for a new fetch and does not change the list being looped over.
		List<Runnable> waiting = new ArrayList<Runnable>(waitingForToken);
		waitingForToken.clear();
		for (Runnable upload : waiting) {
			upload.run();
		}
	}
}
