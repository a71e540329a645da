package com.dorvimex.zz.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 聊天发出的事件整体用 Gson 写成文字发给对方，对方（PushClient）再用 Gson 读回；
 * 消息中心表也把会话记录存成 JSON。读回的事件要仍是聊天（类型 5），带着原来那条消息。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageEventTest {

	@Test
	public void sentChatEventReadsBackAsChatWithItsMessage() {
		Gson gson = new Gson();
		UserInfo me = new UserInfo();
		me.setUserId(7L);
		me.setNickname("小明");
		ChatMessage message = new ChatMessage();
		message.setFromUser(me);
		message.setType(1);
		message.setContent("你好");
		message.setTime(1000L);

		// 和 ChatActivity.sendChatMessage 一样组装
		ChatMessage2 session = new ChatMessage2();
		session.setContent(gson.toJson(message));
		session.setUserId(me.getUserId());
		session.setNickname(me.getNickname());
		session.setType(5);
		ChatMessageEvent event = new ChatMessageEvent();
		event.setEventType(1);
		event.setMsgType(5);
		event.setMessage(session);

		ChatMessageEvent received = gson.fromJson(gson.toJson(event), ChatMessageEvent.class);

		assertEquals(5, received.getMsgType());
		assertEquals(1, received.getEventType());
		ChatMessage2 stored = gson.fromJson(gson.toJson(received.getMessage()), ChatMessage2.class);
		assertEquals(5, stored.getType());
		assertEquals(7L, stored.getUserId());
		ChatMessage last = stored.getLastMessage();
		assertEquals("你好", last.getContent());
		assertEquals(7L, last.getFromUser().getUserId());
		assertEquals("小明", last.getFromUser().getNickname());
	}
}
