/*
 * Checks ImageLoader's memory cache against a local HTTP server that counts requests for a small
 * PNG. The first load must go over the network and report a non-immediate result. The second must
 * return the same Bitmap immediately with no new request, and after clearMemory() the next load
 * fetches again. Each test starts a fresh server and empties the memory cache. load() blocks by
 * idling the main looper until the listener fires.
 */
package com.dorvimex.zz.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private HttpServer server;
	/**
	 * The request counter tells network loads, where it rises, from memory hits, where it stays
	 * unchanged.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private String url;

	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4x3 ARGB image encoded as PNG gives the loader bytes it can decode while keeping
		// the body small.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
		// init and then clearMemory on the singleton, so that a bitmap cached by an earlier test
		// cannot make the first load immediate.
		ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().clearMemory();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void loadsOverHttpThenFromMemoryUntilCleared() throws Exception {
		Result first = load();
		assertFalse(first.immediate);
		assertNotNull(first.request.getBitmap());
		assertEquals(1, hits.get());

		Result second = load();
		assertTrue(second.immediate);
		// The test compares references and not contents: a memory hit must hand back the very same
		// Bitmap object.
		assertTrue(first.request.getBitmap() == second.request.getBitmap());
		assertEquals(1, hits.get());

		ImageLoader.getInstance().clearMemory();
		// After clearMemory the load must not be immediate, and the counter reaching 2 proves that
		// a second HTTP request was made.
		assertFalse(load().immediate);
		assertEquals(2, hits.get());
	}

	private Result load() throws InterruptedException {
		final Result result = new Result();
		ImageLoader.getInstance().loadImage(url, new ImageLoadListener() {
			@Override
			public void onImageLoaded(ImageRequest request, boolean isImmediate) {
				result.request = request;
				result.immediate = isImmediate;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any load error fails the test.
				throw new AssertionError(error);
			}
		}, true, false);
		// The main looper is idled repeatedly for up to 10 s; result.request stays null until
		// onImageLoaded runs, and the assertNotNull below reports a timeout.
		long deadline = System.currentTimeMillis() + 10000;
		while (result.request == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no image delivered", result.request);
		return result;
	}

	/**
	 * A mutable holder written by the anonymous listener, because the listener can only capture
	 * effectively final locals.
	 */
	private static class Result {
		ImageRequest request;
		boolean immediate;
	}
}
