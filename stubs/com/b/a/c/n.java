// Stand-in for the upload SDK's upload manager (obfuscated name com.b.a.c.n, as the app writes
// it). put() sends the file's bytes to the upload host, the app's stand-in server
// (PUT <dorvimex.server.url>/files/<key>?token=<token>), which answers {"url":...} and serves the
// bytes back at that URL. It runs on a background thread, reports progress as the bytes go out,
// checks the cancellation signal before each block (status -2) and, with checkCrc, reads the file
// back from its URL and compares CRC32s. Results reach the handlers on the main thread.
package com.b.a.c;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.a.a;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public class n {
	public static final int CANCELLED = -2;
	public static final int NETWORK_ERROR = -1;
	public static final int CRC_MISMATCH = -3;
	static final int BLOCK_SIZE = 64 * 1024;

	public interface ProgressHandler {
		void progress(String key, double percent);
	}

	public interface CancellationSignal {
		boolean isCancelled();
	}

	public interface CompletionHandler {
		void complete(String key, int statusCode, String url, String error);
	}

	private static final ExecutorService uploader = Executors.newCachedThreadPool();

	private final a recorder;

	public n(a recorder) {
		this.recorder = recorder;
	}

	public void put(final File file, final String key, final String token, final boolean checkCrc,
			final ProgressHandler progress, final CancellationSignal cancel, final CompletionHandler complete) {
		uploader.execute(new Runnable() {
			@Override
			public void run() {
				String[] url = new String[1];
				int status;
				String error = null;
				try {
					CRC32 crc = new CRC32();
					status = send(file, key, token, crc, progress, cancel, url);
					if (status == 200 && checkCrc && crc.getValue() != crcOf(url[0])) {
						status = CRC_MISMATCH;
					}
				} catch (IOException e) {
					status = NETWORK_ERROR;
					error = e.getMessage();
				}
				if (status != 200 && status != CANCELLED && error == null) {
					error = "upload failed: " + status;
				}
				if (recorder != null && status != CANCELLED) {
					recorder.del(key);
				}
				final int finalStatus = status;
				final String finalUrl = status == 200 ? url[0] : null;
				final String finalError = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						complete.complete(key, finalStatus, finalUrl, finalError);
					}
				});
			}
		});
	}

	private int send(File file, final String key, String token, CRC32 crc, final ProgressHandler progress,
			CancellationSignal cancel, String[] url) throws IOException {
		URL target = new URL(System.getProperty("dorvimex.server.url") + "/files/" + URLEncoder.encode(key, "UTF-8")
				+ "?token=" + URLEncoder.encode(token, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		long total = file.length();
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		connection.setFixedLengthStreamingMode(total);
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = connection.getOutputStream();
			byte[] block = new byte[BLOCK_SIZE];
			long sent = 0;
			int count;
			while ((count = in.read(block)) >= 0) {
				if (cancel != null && cancel.isCancelled()) {
					connection.disconnect();
					return CANCELLED;
				}
				out.write(block, 0, count);
				crc.update(block, 0, count);
				sent += count;
				if (recorder != null) {
					recorder.set(key, String.valueOf(sent).getBytes());
				}
				final double percent = (double) sent / total;
				if (progress != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							progress.progress(key, percent);
						}
					});
				}
			}
			out.close();
		} finally {
			in.close();
		}
		int status = connection.getResponseCode();
		if (status == 200) {
			try {
				url[0] = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8")).getString("url");
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
		}
		connection.disconnect();
		return status;
	}

	static long crcOf(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		CRC32 crc = new CRC32();
		crc.update(readAll(connection.getInputStream()));
		connection.disconnect();
		return crc.getValue();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}
}
