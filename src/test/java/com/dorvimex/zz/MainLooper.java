/*
 * Helpers that pump the main looper until work started on other threads has come back, failing the
 * test with "timed out" after 10 s. The public waitUntil only runs messages that are already due.
 * settleRequests and awaitUploadToken each start one request of their own and return once its
 * callback fires, whether it succeeded or failed.
 */
package com.dorvimex.zz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.MatchListResult;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.UploadManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper's due work until a condition holds (answers from the stand-ins arrive on other threads). */
public final class MainLooper {
	private MainLooper() {
	}

	public static void waitUntil(BooleanSupplier condition) {
		// Runs only messages already due without moving the clock, so delayed posts stay pending.
		waitUntil(condition, () -> shadowOf(Looper.getMainLooper()).idle());
	}

	/** Runs step on the main looper until the condition holds, for up to 10 s. */
	private static void waitUntil(BooleanSupplier condition, Runnable step) {
		long end = System.currentTimeMillis() + 10000;
		// The 5 ms sleep between passes gives other threads time to post their answers.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			step.run();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Waits until the upload channel has its token, by uploading a small file: a token request still on
	 * its way when a test ends answers into that test's looper, and the next test's uploads would wait for it.
	 */
	public static void awaitUploadToken(Context context) {
		final boolean[] done = new boolean[1];
		try {
			File probe = File.createTempFile("probe", ".txt", context.getCacheDir());
			UploadManager.getInstance(context).upload(context, probe, new UploadManager.ImageUploadListener() {
				@Override
				public void onProgress(int percent) {
				}

				@Override
				public void onSuccess(String url) {
					// The outcome does not matter; success and failure both end the wait.
					done[0] = true;
				}

				@Override
				public void onFailure(int code, String msg) {
					done[0] = true;
				}
			});
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		waitUntil(() -> done[0]);
	}

	/**
	 * Waits until the requests sent so far are answered and handled: the app's request queue has one network
	 * thread and hands answers to the main thread in order, so this request's answer comes last. An answer
	 * still on its way when a test ends would run in the next test's looper. The clock moves on while it
	 * waits, since a layout pass waiting for its frame holds the answers back.
	 */
	public static void settleRequests() {
		final boolean[] done = new boolean[1];
		// Asks for a single entry from offset 0, the smallest request that still goes through the
		// same queue.
		RequestManager.getInstance().loadMatchList(new BaseHttpCallback<MatchListResult>() {
			@Override
			public void onResponse(MatchListResult result, String raw) {
				done[0] = true;
			}

			@Override
			public void onFailure(VolleyError error, String raw) {
				done[0] = true;
			}
		}, 0, 1);
		waitUntil(() -> done[0], () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
	}
}
