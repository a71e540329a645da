package com.dorvimex.zz.main;

import static com.dorvimex.zz.MainLooper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class MessageEventListenerTest {

	@Test
	public void chatMessageSentByOneUserReachesTheOthersListener() {
		PushClient.getInstance().stop();
		List<Message> received = new ArrayList<Message>();
		PushClient.getInstance().register(PushClient.TYPE_MSG_MATCH, new Handler(Looper.getMainLooper(), msg -> received.add(Message.obtain(msg))));
		PushClient.getInstance().start();
		ChatMessageEvent event = new ChatMessageEvent();
		event.setMsgType(1);
		ChatMessage2 like = new ChatMessage2();
		like.setUserId(501);
		like.setType(1);
		event.setMessage(like);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt("502");
		message.addBody(new TextMessageBody(new Gson().toJson(event)));
		boolean[] sent = new boolean[1];

		EMChatManager.getInstance().login("501", "", null);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				sent[0] = true;
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		waitUntil(() -> sent[0]);
		// User 502 logs in on this device; MainApp registered MessageEventListener for chat events.
		EMChatManager.getInstance().login("502", "", null);

		waitUntil(() -> !received.isEmpty());
		assertEquals(1, received.get(0).what);
		assertEquals(501, ((ChatMessageEvent) received.get(0).obj).getMessage().getUserId());
	}
}
