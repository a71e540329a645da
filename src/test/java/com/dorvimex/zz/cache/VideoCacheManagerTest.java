/*
 * Checks that a video downloaded through VideoCacheManager lands at the path its cache lookup
 * returns. A local HTTP server on a free port serves a 20000-byte body. The test starts a download
 * and idles the Robolectric main looper until the listener reports completion or failure. It then
 * compares the listener's path with the lookup result and checks the file bytes, that the temp
 * file is gone and that the task has stopped.
 */
package com.dorvimex.zz.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {

	@Test
	public void finishedDownloadIsWhereTheCacheLooks() throws Exception {
		// The body holds a repeating 0..255 pattern, because i wraps when cast to byte, so a
		// truncated or misordered copy fails the byte comparison below.
		final byte[] body = new byte[20000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Port 0 lets the OS choose a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v.mp4", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
			VideoCacheManager manager = VideoCacheManager.getInstance();
			// A one-element array lets the lambda store the outcome: the extra value when what is
			// 2, or "failed" when what is 4; it stays null until either arrives.
			final Object[] done = new Object[1];
			VideoCacheManager.DownloadListener listener = (what, error, data, extra) -> {
				if (what == 2 || what == 4) {
					done[0] = what == 2 ? extra : "failed";
				}
			};
			String key = manager.startDownload(url, listener, VideoCacheManager.VIDEO_CACHE_DIR,
					VideoCacheManager.TEMP_CACHE_DIR);
			// The loop idles the paused main looper so that anything the manager posts there runs.
			// The 10 s deadline stops a stalled download from hanging the test; if done stays
			// null, the comparison with the cached path fails instead.
			long deadline = System.currentTimeMillis() + 10000;
			while (done[0] == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}

			String cached = manager.findCachedFile(url, VideoCacheManager.VIDEO_CACHE_DIR,
					VideoCacheManager.TEMP_CACHE_DIR);
			assertEquals(done[0], cached);
			assertArrayEquals(body, Files.readAllBytes(new File(cached).toPath()));
			// The temp path is TEMP_CACHE_DIR followed by the key that startDownload returned.
			assertFalse(new File(VideoCacheManager.TEMP_CACHE_DIR + key).exists());
			assertFalse(manager.isTaskRunning(key));
		} finally {
			server.stop(0);
		}
	}
}
