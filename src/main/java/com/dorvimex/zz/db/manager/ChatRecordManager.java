/*
 * Stores and reads one-to-one chat messages in the ChatMsgListTable SQLite table through the
 * shared DatabaseHelper instance, and every method is static and fetches that helper on each call.
 * Sender and receiver are kept twice: as Gson JSON (FROM_USER_BEAN, TO_USER_BEAN) and as plain ids
 * (FROM_USER_ID, TO_USER_ID). loadChatRecords rebuilds users from the JSON, while the ids drive
 * the WHERE clauses for loading and deleting a conversation. Saving maps each ChatMessage field to
 * one column. The update methods then find a message by its MSG_CREATE_TIME value, which acts as
 * the message id, and pass their result both to the return value and to an optional
 * ChatSendCallback.
 */
package com.dorvimex.zz.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ReceivedMessage;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.db.DatabaseHelper;
import com.dorvimex.zz.chat.callback.ChatSendCallback;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.main.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息管理工具类
 */
public class ChatRecordManager {
	/**
	 * chatMsgListTable表的字段：
	 * FROM_USER_BEAN,TO_USER_BEAN,MSG_TYPE,PIC_WIDTH,PIC_HEIGHT,
	 * MSG_TXT,MSG_PIC,VOICE_URL,VIDEO_URL,
	 * MSG_CREATE_TIME,MSG_SECOND,IS_NEED_RESEND_STATUS
	 */
	public static List<ChatMessage> loadChatRecords(int startIndex, int count, long active_uid, long passive_uid) {
        // Stays null when the query finds no rows, so callers get null rather than an empty list
        // in that case.
        List<ChatMessage> recordList = null;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        // Matches the conversation in both directions: messages the first user sent to the second
        // and those the second sent to the first.
        String where = "( FROM_USER_ID = " + active_uid + " and TO_USER_ID = " +
				passive_uid + " ) or ( TO_USER_ID = " + active_uid + " and " +
				"FROM_USER_ID = " + passive_uid + " ) ";
        //倒序查找（要正序展示）
        String[] columns = new String[] { "FROM_USER_BEAN", "TO_USER_BEAN", "MSG_TYPE",
				"PIC_WIDTH", "PIC_HEIGHT", "MSG_TXT", "MSG_PIC", "VOICE_URL",
				"VIDEO_URL", "MSG_CREATE_TIME", "MSG_SECOND", "IS_NEED_RESEND_STATUS"};
        /**
		参数介绍:
		String[] columns 需要查询的列名,如果为null则查询全部列
		String selection 查询的where条件
		String[] selectionArgs selection where条件后的参数
		String groupBy   对返回结果进行分组,如果为null则不分组
		String having    对返回结果进行分组后帅选,如果为null则不帅选
		String orderBy   排序规则,如果为null则不排序
		 */
		Cursor cursor = dbHelper.query("ChatMsgListTable", columns, where, null, null, null,
				"MSG_CREATE_TIME desc ");
		Gson gson = new Gson();
		int totalCount = cursor.getCount();
		if (totalCount > 0) {
			recordList = new ArrayList<>(totalCount);
		}
		//取索引下标的记录
		if (startIndex > 0) {
			// The loop has no body; the moveToNext calls in its condition skip startIndex newest
			// rows, and it stops early if the cursor runs out, which leaves the page empty.
			for (int i = 0; i < startIndex && cursor.moveToNext(); i++);
		}
		// Reads at most count rows after the skipped ones, so a count of zero or less gives an
		// empty list, which is non-null when rows exist. Example: rows with times 50, 40, 30, 20,
		// 10, startIndex 1 and count 2 skip 50 and read 40 then 30; inserting each at index 0
		// gives [30, 40].
		while (cursor.moveToNext() && count > 0) {
			count--;
			ChatMessage record = new ChatMessage();
			UserInfo fromUser = new UserInfo();
			UserInfo toUser = new UserInfo();
			//解析
			String fromUserStr = cursor.getString(0);
			// Gson returns null for a null string, so a message saved without a sender comes back
			// with a null fromUser.
			fromUser = gson.fromJson(fromUserStr, UserInfo.class);
			String toUserStr = cursor.getString(1);
			toUser = gson.fromJson(toUserStr, UserInfo.class);

			// Column indexes follow the order of the columns array above; changing one without the
			// other breaks this mapping.
			record.setType(cursor.getInt(2));
			record.setPicWidth(cursor.getInt(3));
			record.setPicHeight(cursor.getInt(4));
			record.setContent(cursor.getString(5));
			record.setImageUrl(cursor.getString(6));
			record.setVoicePath(cursor.getString(7));
			record.setVideoUrl(cursor.getString(8));
			record.setTime(cursor.getLong(9));
			record.setVoiceLength(cursor.getInt(10));
			record.setStatus(cursor.getInt(11));
			record.setFromUser(fromUser);
			record.setToUser(toUser);
			//注意，这里的ChatList缓存是倒序添加进去的，整体加载到内存中的时候需要转回来，正序展示！！
			recordList.add(0, record);
		}
		cursor.close();
		return recordList;
	}

    /**
     * 清空聊天消息记录
     */
    public static void clearChatRecords() {
        // Passing no WHERE clause deletes every row in the table, for all users and conversations.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        dbHelper.delete("ChatMsgListTable", null, null);
    }

	/**
	 * Saves a batch of received messages and returns how many inserts reported a row id above
	 * zero. Only entries of type 5 are handled, and their content is parsed by
	 * ReceivedMessage.parse. Entries of other types, or whose content parses to null, are skipped
	 * and not counted. A null list is logged and yields 0.
	 */
	public static int saveChatMessages(List<ChatMessage2> msgList) {
		int count = 0;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		if (msgList == null) {
			Logger.error("ChatRecordManager", "saveLeave() --> msglist is null");
		} else {
			Gson gson = new Gson();
			for (ChatMessage2 leaveBean : msgList) {
				if (leaveBean.getType() == 5) {
					ChatMessage chatBean = ReceivedMessage.parse(leaveBean.getContent());
					if (chatBean != null) {
						ContentValues cv = new ContentValues();
						// Sender and receiver columns are filled only when the user object exists;
						// otherwise both the JSON column and the id column are left unset.
						if (chatBean.getFromUser() != null) {
							cv.put("FROM_USER_BEAN", gson.toJson(chatBean.getFromUser(), UserInfo.class));
							cv.put("FROM_USER_ID", chatBean.getFromUser().getUserId());
						}
						if (chatBean.getToUser() != null) {
							cv.put("TO_USER_BEAN", gson.toJson(chatBean.getToUser(), UserInfo.class));
							cv.put("TO_USER_ID", chatBean.getToUser().getUserId());
						}
						cv.put("MSG_TYPE", chatBean.getType());
						cv.put("PIC_WIDTH", chatBean.getPicWidth());
						cv.put("PIC_HEIGHT", chatBean.getPicHeight());
						cv.put("MSG_TXT", chatBean.getContent());
						cv.put("MSG_PIC", chatBean.getImageUrl());
						cv.put("VOICE_URL", chatBean.getVoicePath());
						cv.put("VIDEO_URL", chatBean.getVideoUrl());
						cv.put("MSG_CREATE_TIME", chatBean.getTime());
						cv.put("MSG_SECOND", chatBean.getVoiceLength());
						cv.put("IS_NEED_RESEND_STATUS", chatBean.getStatus());
						long id = dbHelper.insert("ChatMsgListTable", null, cv);
						if (id > 0) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Saves one message with the same column mapping as saveChatMessages. It returns 1 when the
	 * insert gives a row id above zero and 0 otherwise; null input is logged and yields 0.
	 */
	public static int saveLeaveMessage(ChatMessage ChatMessage) {
		int count = 0;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		if (ChatMessage == null) {
			Logger.error("ChatRecordManager", "saveLeave() --> leaveBean is null");
		} else {
			Gson gson = new Gson();
			if (ChatMessage != null) {
				ContentValues cv = new ContentValues();
				if (ChatMessage.getFromUser() != null) {
					cv.put("FROM_USER_BEAN", gson.toJson(ChatMessage.getFromUser(), UserInfo.class));
					cv.put("FROM_USER_ID", ChatMessage.getFromUser().getUserId());
				}
				if (ChatMessage.getToUser() != null) {
					cv.put("TO_USER_BEAN", gson.toJson(ChatMessage.getToUser(), UserInfo.class));
					cv.put("TO_USER_ID", ChatMessage.getToUser().getUserId());
				}
				cv.put("MSG_TYPE", ChatMessage.getType());
				cv.put("PIC_WIDTH", ChatMessage.getPicWidth());
				cv.put("PIC_HEIGHT", ChatMessage.getPicHeight());
				cv.put("MSG_TXT", ChatMessage.getContent());
				cv.put("MSG_PIC", ChatMessage.getImageUrl());
				cv.put("VOICE_URL", ChatMessage.getVoicePath());
				cv.put("VIDEO_URL", ChatMessage.getVideoUrl());
				cv.put("MSG_CREATE_TIME", ChatMessage.getTime());
				cv.put("MSG_SECOND", ChatMessage.getVoiceLength());
				cv.put("IS_NEED_RESEND_STATUS", ChatMessage.getStatus());
				long id = dbHelper.insert("ChatMsgListTable", null, cv);
				if (id > 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Sets the resend status on every row whose MSG_CREATE_TIME equals messageId. The callback,
	 * when given, receives the same true or false that is returned, and it runs before the method
	 * returns.
	 */
	public static boolean updateResendStatus(long messageId, int isNeedResend, ChatSendCallback sendCallback) {
		boolean ret = false;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		ContentValues cv = new ContentValues();
		cv.put("IS_NEED_RESEND_STATUS", isNeedResend);
		long id = dbHelper.update("ChatMsgListTable", cv,
				"MSG_CREATE_TIME = " + messageId, null);
		if (id > 0) {
			if(sendCallback != null) {
				sendCallback.onResult(true);
			}
			ret = true;
		} else {
			if(sendCallback != null) {
				sendCallback.onResult(false);
			}
		}
		return ret;
	}

    /**
     * Only non-null URLs are written, so a null argument leaves that column unchanged. The row is
     * found and the result reported as in updateResendStatus.
     */
    public static boolean updateMediaUrls(long messageId, String picUrl, String videoUrl, ChatSendCallback sendCallback) {
		boolean ret = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        ContentValues cv = new ContentValues();
        if (picUrl != null) {
            cv.put("MSG_PIC", picUrl);
        }
        if (videoUrl != null) {
            cv.put("VIDEO_URL", videoUrl);
        }
        long id = dbHelper.update("ChatMsgListTable", cv,
				"MSG_CREATE_TIME = " + messageId, null);
		if (id > 0) {
			if(sendCallback != null) {
				sendCallback.onResult(true);
			}
			ret = true;
		} else {
			if(sendCallback != null) {
				sendCallback.onResult(false);
			}
		}
		return ret;
    }

	/**
	 * Writes VOICE_URL only when voiceUrl is not null, and matches and reports the row as the
	 * other update methods do.
	 */
	public static boolean updateVoiceUrl(long messageId, String voiceUrl, ChatSendCallback sendCallback) {
		boolean ret = false;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		ContentValues cv = new ContentValues();
		if (voiceUrl != null) {
			cv.put("VOICE_URL", voiceUrl);
		}
		long id = dbHelper.update("ChatMsgListTable", cv,
				"MSG_CREATE_TIME = " + messageId, null);
		if (id > 0) {
			if(sendCallback != null) {
				sendCallback.onResult(true);
			}
			ret = true;
		} else {
			if(sendCallback != null) {
				sendCallback.onResult(false);
			}
		}
		return ret;
	}

	/**
	 * Writes picUrl into MSG_PIC when it is not null, and matches the row by MSG_CREATE_TIME as
	 * the other update methods do.
	 */
	public static boolean updatePicUrl(long messageId, String thPicUrl, String picUrl, ChatSendCallback sendCallback) {
		boolean ret = false;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		ContentValues cv = new ContentValues();
		if (picUrl != null) {
			cv.put("MSG_PIC", picUrl);
		}
		long id = dbHelper.update("ChatMsgListTable", cv,
				"MSG_CREATE_TIME = " + messageId, null);
		if (id > 0) {
			if(sendCallback != null) {
				sendCallback.onResult(true);
			}
			ret = true;
		} else {
			if(sendCallback != null) {
				sendCallback.onResult(false);
			}
		}
		return ret;
	}

    /**
     * Deletes the whole two-way conversation between the users. It returns true only when at least
     * one row was removed, so a conversation that is already empty also gives false.
     */
    public static boolean deleteChatRecords(long active_uid, long passive_uid) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		String where = " ( TO_USER_ID = " + active_uid + " and " +
				"FROM_USER_ID = " + passive_uid + " ) or ( TO_USER_ID = " +
				passive_uid + " and FROM_USER_ID = " + active_uid + " ) ";
        int ret = dbHelper.delete("ChatMsgListTable", where, null);
        return ret > 0;
    }

    /**
     * 删除聊天
     * @param active_uid = myUserid
     * @param passive_uid = 对应的chatuserid
     * @return 是否删除成功
     */
    public static boolean deleteChatHistory(long active_uid, long passive_uid) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        //passive_uid的FROM消息，active_uid的TO消息
		String where = " ( TO_USER_ID = " + active_uid + " and " +
				"FROM_USER_ID = " + passive_uid + " ) or ( TO_USER_ID = " +
				passive_uid + " and FROM_USER_ID = " + active_uid + " ) ";
        // The condition text is identical to the one in deleteChatRecords, so both methods remove
        // the same rows and both return false when nothing matched.
        int ret = dbHelper.delete("ChatMsgListTable", where, null);
        return ret > 0;
    }
}
