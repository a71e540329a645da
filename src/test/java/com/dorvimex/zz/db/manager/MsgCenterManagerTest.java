/*
 * Saves one message-center row for a type-5 event from user 202 with read status 2. It then sets
 * the status to 1 and checks that the per-status unread counts and the loaded list follow the
 * change. User 201 is placed in the MainApp session before anything is saved.
 */
package com.dorvimex.zz.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterManagerTest {

	@Test
	public void readStateOfARowChanges() {
		UserInfo me = new UserInfo();
		me.setUserId(201);
		MainApp.getInstance().getUserSession().setUserInfo(me);
		ChatMessage2 chat = new ChatMessage2();
		chat.setUserId(202);
		chat.setTime(5000L);
		ChatMessageEvent event = new ChatMessageEvent();
		event.setMsgType(5);
		event.setMessage(chat);

		assertEquals(1, MsgCenterManager.saveMsgCenterRecord(event, 2, null, 201));
		// The arguments (5, 2, 202) are message type, read status and user id, and they match only
		// the row just saved.
		assertEquals(1, MsgCenterManager.getUnreadCount(5, 2, 202));

		assertTrue(MsgCenterManager.updateReadStatus(event, 1, null));
		assertEquals(0, MsgCenterManager.getUnreadCount(5, 2, 202));
		// The same row now counts under status 1, so changing the status moves it and does not
		// copy it.
		assertEquals(1, MsgCenterManager.getUnreadCount(5, 1, 202));
		assertEquals(1, MsgCenterManager.loadMsgCenterList(0, 10, 5, null).get(0).getReadStatus());
	}
}
