/*
 * Checks MessageDispatcher's fan-out: every registered Handler gets each outbox notification, and
 * a second registration of the same handler adds no extra delivery. Unregistering stops delivery,
 * and registering from a worker thread throws IllegalStateException. The handlers run on the
 * Robolectric main looper, so every notify is followed by idle() before the asserts.
 */
package com.dorvimex.zz.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

	/** 记下收到的消息（Message 回收后字段会清空，所以拷一份）。 */
	private static Handler recorder(final List<Message> received) {
		// The handler is bound to the main looper, so messages reach it only when that looper is
		// idled.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		};
	}

	@Test
	public void everyRegisteredHandlerGetsTheMessageUntilUnregistered() {
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		List<Message> first = new ArrayList<Message>();
		List<Message> second = new ArrayList<Message>();
		Handler a = recorder(first);
		Handler b = recorder(second);
		dispatcher.registerHandler(a);
		dispatcher.registerHandler(b);
		// 重复注册不会收到两份
		dispatcher.registerHandler(a);
		Object payload = new Object();
		try {
			// The call uses what 100000, arg1 1, arg2 2 and a payload; assertSame below checks
			// that obj is passed through by reference.
			dispatcher.notifyOutboxHandlers(100000, 1, 2, payload);
			shadowOf(Looper.getMainLooper()).idle();

			// One message per list shows that the repeated registerHandler(a) did not add a second
			// delivery.
			assertEquals(1, first.size());
			assertEquals(1, second.size());
			Message got = first.get(0);
			assertEquals(100000, got.what);
			assertEquals(1, got.arg1);
			assertEquals(2, got.arg2);
			assertSame(payload, got.obj);

			dispatcher.unregisterHandler(a);
			dispatcher.notifyOutboxHandlers(100004, 0, 0, null);
			shadowOf(Looper.getMainLooper()).idle();

			// After a is unregistered only b receives 100004, so first keeps its single message.
			assertEquals(1, first.size());
			assertEquals(2, second.size());
			assertEquals(100004, second.get(1).what);
		} finally {
			// If the try block completed, a was already unregistered; the call is repeated so that
			// the shared singleton is also cleaned up when an assertion fails early.
			dispatcher.unregisterHandler(a);
			dispatcher.unregisterHandler(b);
		}
	}

	@Test(expected = IllegalStateException.class)
	public void registeringOffTheMainThreadIsRefused() throws Throwable {
		// An exception thrown on the worker thread would not reach JUnit, so it is captured and
		// rethrown on the test thread after join(). If nothing was thrown, the test fails for lack
		// of the expected exception.
		final Throwable[] thrown = new Throwable[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MessageDispatcher.getInstance().registerHandler(new Handler(Looper.getMainLooper()));
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		worker.start();
		worker.join();
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}
}
