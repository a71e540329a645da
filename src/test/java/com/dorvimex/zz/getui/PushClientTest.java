/*
 * Exercises PushClient end to end, with MainApp as the Robolectric application. One main-looper
 * Handler is registered for TYPE_MSG_MAIN and TYPE_MSG_MATCH, and the client is started. The first
 * message received carries the client id as its obj. A serialized ChatMessageEvent queued on
 * StandInServer for that id must then arrive with what 1 and the decoded event as obj.
 */
package com.dorvimex.zz.getui;

import static com.dorvimex.zz.MainLooper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvimex.standin.StandInServer;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class PushClientTest {

	@Test
	public void pushQueuedByTheServerReachesTheRegisteredHandler() {
		// Stopping the singleton first means that start() below begins from a stopped client.
		PushClient.getInstance().stop();
		List<Message> received = new ArrayList<Message>();
		// Message.obtain copies the fields, so received keeps them after the original message is
		// recycled.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg)));
		PushClient push = PushClient.getInstance();
		push.register(PushClient.TYPE_MSG_MAIN, handler);
		push.register(PushClient.TYPE_MSG_MATCH, handler);
		push.start();

		// MainApp.onCreate started the push SDK, whose client id comes to the main handler.
		waitUntil(() -> !received.isEmpty());
		assertEquals(PushClient.TYPE_MSG_MAIN, received.get(0).what);
		ChatMessageEvent event = new ChatMessageEvent();
		event.setMsgType(1);
		ChatMessage2 like = new ChatMessage2();
		like.setUserId(42);
		like.setType(1);
		event.setMessage(like);
		// The push is addressed with the client id from the first message, so TYPE_MSG_MAIN must
		// arrive before anything can be queued.
		StandInServer.enqueuePushForClient((String) received.get(0).obj, new Gson().toJson(event));

		waitUntil(() -> received.size() > 1);
		assertEquals(1, received.get(1).what);
		assertEquals(42, ((ChatMessageEvent) received.get(1).obj).getMessage().getUserId());
	}
}
