package com.dorvimex.zz.util;

import static com.dorvimex.zz.MainLooper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.volley.VolleyError;
import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.model.LoginResult;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.NetworkInitializer;
import com.dorvimex.zz.net.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {

	/** Records what an upload reports. */
	static class Recorder implements UploadManager.ImageUploadListener {
		String url;
		/**
		 * Starts at -1, so an assertion of 100 proves that a final progress report arrived.
		 */
		int progress = -1;
		int failure;
		boolean cancelled;

		@Override
		public void onProgress(int percent) {
			progress = percent;
		}

		@Override
		public void onSuccess(String url) {
			this.url = url;
		}

		@Override
		public void onFailure(int code, String msg) {
			failure = code;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		/**
		 * Any of the three terminal callbacks ends the wait; a failure counts only when its code
		 * is nonzero.
		 */
		boolean finished() {
			return url != null || failure != 0 || cancelled;
		}
	}

	private Application app;
	private File file;
	private byte[] bytes = new byte[200 * 1024];

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		NetworkInitializer.init(app);
		// Fresh random content each test makes the byte comparison after download meaningful.
		new Random().nextBytes(bytes);
		file = new File(app.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	@Test
	public void uploadedFileComesBackByteForByteAtItsUrl() throws Exception {
		// Gives the upload manager the new account's session before the file upload.
		UploadManager.getInstance(app).upload(login());
		Recorder recorder = new Recorder();

		UploadManager.getInstance(app).upload(app, file, recorder);
		waitUntil(recorder::finished);

		assertEquals(100, recorder.progress);
		assertTrue(recorder.url.endsWith(".jpg"));
		assertArrayEquals(bytes, download(recorder.url));
	}

	@Test
	public void uploadFromAFinishingActivityIsCancelled() throws Exception {
		UploadManager.getInstance(app).upload(login());
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		activity.finish();
		Recorder recorder = new Recorder();

		// The activity has already been finished, so the upload must end in onCancel and never
		// report a URL.
		UploadManager.getInstance(app).upload(activity, file, null, recorder, new com.b.a.c.n(null), true);
		waitUntil(recorder::finished);

		assertTrue(recorder.cancelled);
		assertNull(recorder.url);
	}

	/** Registers a new account through the server's SMS-code flow and makes it the session. */
	private static SessionInfo login() {
		RequestManager rm = RequestManager.getInstance();
		rm.setSessionInfo(null);
		// A random phone for each call, so every run registers a new account.
		String phone = String.valueOf(13900000000L + new Random().nextInt(100000000));
		UploadManagerTest.<EmptyResult>call(cb -> rm.sendAuthCode(cb, phone, 1));
		UploadManagerTest.<EmptyResult>call(cb -> rm.verifyAuthCode(cb, phone, StandInServer.lastSmsCode(phone), 1));
		// Registers with an empty UserInfo and a plain password; only the returned user id and
		// token are used.
		LoginResult login = UploadManagerTest.<LoginResult>call(cb -> rm.register(cb, new UserInfo(), "pw", phone));
		SessionInfo session = new SessionInfo(login.getUserInfo().getUserId(), login.getToken());
		rm.setSessionInfo(session);
		return session;
	}

	@SuppressWarnings("unchecked")
	private static <T> T call(Consumer<BaseHttpCallback<T>> request) {
		// onError only marks completion, so a failed request returns null to the caller.
		final Object[] answer = new Object[1];
		final boolean[] done = new boolean[1];
		request.accept(new BaseHttpCallback<T>() {
			@Override
			public void onResponse(T result, String rawResponse) {
				answer[0] = result;
				done[0] = true;
			}

			@Override
			public void onError(VolleyError error, String rawResponse) {
				done[0] = true;
			}
		});
		waitUntil(() -> done[0]);
		return (T) answer[0];
	}


	private static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		// read returns -1 at the end of the stream; the loop copies each chunk of up to 8192
		// bytes.
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
