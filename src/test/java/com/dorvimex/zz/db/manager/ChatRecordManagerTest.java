/*
 * Round-trips chat records through ChatRecordManager for users 101 and 102. It checks that loading
 * returns them oldest first, that startIndex pages from the newest end and that an unknown peer
 * gives null. It also checks that updating the resend status by message time reports success
 * through the callback and shows up on reload.
 */
package com.dorvimex.zz.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordManagerTest {

	@Test
	public void savedRecordsComeBackOldestFirstAndTheirStatusUpdates() {
		UserInfo me = user(101);
		UserInfo peer = user(102);
		// The newer message (time 2000) is saved before the older one (time 1000), so the
		// ascending order seen on load comes from the query and not from insertion order.
		assertEquals(1, ChatRecordManager.saveLeaveMessage(message(me, peer, 2000L, "second")));
		assertEquals(1, ChatRecordManager.saveLeaveMessage(message(peer, me, 1000L, "first")));

		List<ChatMessage> records = ChatRecordManager.loadChatRecords(0, 20, 101, 102);
		assertEquals(2, records.size());
		assertEquals("first", records.get(0).getContent());
		assertEquals(102, records.get(0).getFromUser().getUserId());
		assertEquals("second", records.get(1).getContent());
		// startIndex skips the newest rows
		assertEquals("first", ChatRecordManager.loadChatRecords(1, 20, 101, 102).get(0).getContent());
		// A conversation with no rows yields null rather than an empty list.
		assertNull(ChatRecordManager.loadChatRecords(0, 20, 101, 999));

		final boolean[] reported = new boolean[1];
		// The row is addressed by its time 2000, the "second" message, and the callback receives
		// the success flag.
		assertTrue(ChatRecordManager.updateResendStatus(2000L, 1, success -> reported[0] = success));
		assertTrue(reported[0]);
		// Loaded oldest first, index 1 is that same 2000 message, now carrying status 1.
		assertEquals(1, ChatRecordManager.loadChatRecords(0, 20, 101, 102).get(1).getStatus());
	}

	private static UserInfo user(long id) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		return user;
	}

	private static ChatMessage message(UserInfo from, UserInfo to, long time, String text) {
		ChatMessage message = new ChatMessage();
		message.setFromUser(from);
		message.setToUser(to);
		message.setType(1);
		message.setTime(time);
		message.setContent(text);
		return message;
	}
}
