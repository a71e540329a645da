/*
 * Keeps message-center entries for the current user in the MsgCenterTable SQLite table; the
 * loaders, clear, count and mark-read methods read that user's id from the session held by
 * MainApp. Each row stores display fields plus the underlying ChatMessage2, serialized with Gson
 * in ENTITY_STR. Saving copies that entity's time and sender id into the TIME and FROM_USER_ID
 * columns, and the delete, read-status and lookup queries filter on those columns. Saving a type 1
 * or 5 record that has an entity first removes that sender's earlier records of the same type, so
 * the new record replaces them. IS_READ uses 2 for unread and 1 for read, as markUnreadAsRead
 * shows.
 */
package com.dorvimex.zz.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.db.DatabaseHelper;
import com.dorvimex.zz.chat.callback.ChatSendCallback;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.main.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心服务
 */
public class MsgCenterManager {
	/**
	 * 消息中心加载监听
	 */
	public interface MsgCenterListener {

		/**
		 * Reports whether loadMsgCenterList found any rows for the requested type.
		 */
		void onResult(boolean ret);
        /**
         * Receives the two-element result built by loadMsgCenterListByType.
         */
        void onListLoaded(List<List<ChatMessageEvent>> mcList);
	}

    /**
     * 分页加载消息中心数据
     * @param startIndex 开始下标
     * @param count 读取长度
     * @param msgType 消息类型
     * @param listener 加载监听
     * @return 消息中心列表
     */
    public static List<ChatMessageEvent> loadMsgCenterList(int startIndex, int count, int msgType, MsgCenterListener listener) {
        // Null when no row matches; otherwise it is sized to the full match count, even though
        // only one page is read.
        List<ChatMessageEvent> mcList = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        //读取本地缓存列表
        UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
        long myuid;
        if (my != null) {
        	myuid = my.getUserId();
		} else {
            // Without a logged-in user the id is -1, and the TO_USER_ID condition below is then
            // matched against -1.
            myuid = -1;
		}
        String where = "MSG_TYPE = " + msgType +
				" and TO_USER_ID = " + myuid;
        String[] columns = new String[] { "MSG_ID", "TITLE", "CONTENT",
                "ACTYPE", "ACVALUE", "MSG_TYPE", "ENTITY_STR",
				"IS_READ", "TO_USER_ID" };
        /**
		参数介绍:
		String[] columns 需要查询的列名,如果为null则查询全部列
		String selection 查询的where条件
		String[] selectionArgs selection where条件后的参数
		String groupBy   对返回结果进行分组,如果为null则不分组
		String having    对返回结果进行分组后帅选,如果为null则不帅选
		String orderBy   排序规则,如果为null则不排序
		 */
		Cursor cursor = dbHelper.query("MsgCenterTable", columns, where, null, null, null,
				"TIME desc");
        int count1 = cursor.getCount();
        if(count1 > 0) {
        	mcList = new ArrayList<>(count1);
        }
		Gson gson = new Gson();
		//取索引下标的记录
		if (startIndex > 0) {
			// The loop has no body; the moveToNext in its condition skips startIndex newest rows
			// and stops early if the cursor runs out.
			for (int i = 0; i < startIndex && cursor.moveToNext(); i++);
		}
		// Rows stay newest first here, unlike the chat loader, which reverses its page. Example:
		// five rows with startIndex 2 and count 2 return the third and fourth newest.
		while (cursor.moveToNext() && count > 0) {
			count--;
			ChatMessageEvent mc = new ChatMessageEvent();
			mc.setMsgId(cursor.getLong(0));
			mc.setTitle(cursor.getString(1));
			mc.setContent(cursor.getString(2));
			mc.setAcType(cursor.getInt(3));
			mc.setAcValue(cursor.getString(4));
			mc.setMsgType(cursor.getInt(5));
			String entityStr = cursor.getString(6);
			// A null ENTITY_STR gives a null message, since Gson returns null for null input.
			ChatMessage2 entity = gson.fromJson(entityStr, ChatMessage2.class);
			mc.setMessage(entity);
			mc.setReadStatus(cursor.getInt(7));
			mc.setToUserId(cursor.getLong(8));
			mcList.add(mc);
		}
		if (listener != null) {
            // list直接返回，再回调listener
			if (count1 > 0) {
				listener.onResult(true);
			} else {
				listener.onResult(false);
			}
        }
		cursor.close();
		return mcList;
	}

	/**
	 * 加载两种消息中心
	 */
	public static List<List<ChatMessageEvent>> loadMsgCenterListByType(int startIndex, int count, int msgType1, int msgType2,
                                                                       MsgCenterListener listener) {
        // Always holds exactly two entries, index 0 for msgType1 and index 1 for msgType2; both
        // entries are null when no row matches.
        List<List<ChatMessageEvent>> mcListOutterList = new ArrayList<List<ChatMessageEvent>>();
        List<ChatMessageEvent> mcList1 = null;
        List<ChatMessageEvent> mcList2 = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        //读取本地缓存列表
        UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
        long myuid = -1;
        if (my != null) {
        	myuid = my.getUserId();
        }
        String where = "( MSG_TYPE = " + msgType1 + " and TO_USER_ID = " + myuid + " ) or ( " +
				"MSG_TYPE = " + msgType2+ " and TO_USER_ID = " + myuid + " ) ";
        String[] columns = new String[] { "MSG_ID", "TITLE", "CONTENT",
                "ACTYPE", "ACVALUE", "MSG_TYPE", "ENTITY_STR",
                "IS_READ", "TO_USER_ID" };
        /**
		参数介绍:
		String[] columns 需要查询的列名,如果为null则查询全部列
		String selection 查询的where条件
		String[] selectionArgs selection where条件后的参数
		String groupBy   对返回结果进行分组,如果为null则不分组
		String having    对返回结果进行分组后帅选,如果为null则不帅选
		String orderBy   排序规则,如果为null则不排序
		 */
        Cursor cursor = dbHelper.query("MsgCenterTable", columns, where, null, null, null, "TIME desc");
        if (cursor.getCount() > 0) {
        	mcList1 = new ArrayList<ChatMessageEvent>();
        	mcList2 = new ArrayList<ChatMessageEvent>();
        }
		Gson gson = new Gson();
		//取索引下标的记录
		if (startIndex > 0) {
			for (int i = 0; i < startIndex && cursor.moveToNext(); i++);
		}
		// count limits rows across both types together. With count 3 and rows of types A, B, A, B
		// newest first, list 1 gets two rows and list 2 gets one.
		while (cursor.moveToNext() && count > 0) {
			count--;
			ChatMessageEvent mc = new ChatMessageEvent();
			mc.setMsgId(cursor.getLong(0));
			mc.setTitle(cursor.getString(1));
			mc.setContent(cursor.getString(2));
			mc.setAcType(cursor.getInt(3));
			mc.setAcValue(cursor.getString(4));
			int msgType = cursor.getInt(5);
			mc.setMsgType(msgType);
			String entityStr = cursor.getString(6);
			ChatMessage2 entity = gson.fromJson(entityStr, ChatMessage2.class);
			mc.setMessage(entity);
			mc.setReadStatus(cursor.getInt(7));
			mc.setToUserId(cursor.getLong(8));

            // These are two separate checks, so when msgType1 equals msgType2 each row lands in
            // both lists.
            if (msgType == msgType1) {
				mcList1.add(mc);
			}
			if (msgType == msgType2) {
				mcList2.add(mc);
			}
		}
		cursor.close();
        mcListOutterList.add(mcList1);
        mcListOutterList.add(mcList2);
		if (listener != null) {
			// The listener receives the same object that is returned, after the cursor is closed.
			listener.onListLoaded(mcListOutterList);
		}
		return mcListOutterList;
	}

    /**
     * 清空消息中心
     */
    public static void clearMsgCenter() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
        // Without a logged-in user this falls back to 0, unlike the -1 used by the loaders, so
        // only rows stored for id 0 are deleted.
        long myuid = 0;
        if (my != null) {
            myuid = my.getUserId();
        }
        dbHelper.delete("MsgCenterTable", "TO_USER_ID = " + myuid, null);
    }

    /**
     * 删除消息中心某一条消息
     * @param fromUserId - 发送者
	 * @param myUserId - 处理消息中心自己的id
     * @param msgType - 消息中心的类型
	 * @param time - 消息时间，大于0时才作为条件
     * @return - 是否删除成功
     */
    public static boolean deleteMsgCenterRecord(long fromUserId, long myUserId, int msgType, long time) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        String where = "MSG_TYPE = " + msgType + " and " +
				"TO_USER_ID = " + myUserId + " and FROM_USER_ID = " + fromUserId;
		// With time 0 or less, every row of that type from that sender to that receiver is
		// removed; saveMsgCenterRecord uses this to replace an older entry.
		if (time > 0) {
			where += " and TIME = " + time;
		}
        int ret = dbHelper.delete("MsgCenterTable", where, null);
		return ret > 0;
	}

    /**
     * 保存消息中心记录到本地
     */
	public static int saveMsgCenterRecord(ChatMessageEvent mcBean, int isRead, ChatSendCallback sendCallback, long myUserId) {
		// Returns 1 when the insert gives a row id above zero and 0 otherwise. A null bean is
		// logged and returns 0 without calling the callback. A bean of any type other than 1 or 5
		// inserts nothing and reports false.
		int count = 0;
		if (mcBean == null) {
			Logger.error("MsgCenterManager", "saveRecord() --> msglist is null");
		} else {
			ChatMessage2 entity = mcBean.getMessage();
            /**
			 * 保存前，先删除
			 */
            if (mcBean.getMsgType() == 5 && entity != null) {
                // These deletes run before the insert and pass time 0, so all earlier rows of this
                // type from the same sender to myUserId are removed and the new row replaces them.
                deleteMsgCenterRecord(entity.getUserId(), myUserId, 5, 0);
            }
            if (mcBean.getMsgType() == 1 && entity != null) {
                deleteMsgCenterRecord(entity.getUserId(), myUserId, 1, 0);
            }
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
			Gson gson = new Gson();
			boolean isOK = false;
            if (mcBean.getMsgType() == 5 || mcBean.getMsgType() == 1) {
                ContentValues cv = new ContentValues();
                cv.put("MSG_ID", mcBean.getMsgId());
                cv.put("TITLE", mcBean.getTitle());
                cv.put("CONTENT", mcBean.getContent());
                cv.put("ACTYPE", mcBean.getAcType());
                cv.put("ACVALUE", mcBean.getAcValue());
                cv.put("MSG_TYPE", mcBean.getMsgType());
                // TIME and FROM_USER_ID come from the entity and are left unset when it is null.
                if (entity != null) {
                    cv.put("ENTITY_STR", gson.toJson(entity, ChatMessage2.class));
                    cv.put("TIME", entity.getTime());
                    cv.put("FROM_USER_ID", entity.getUserId());
                }
                cv.put("IS_READ", isRead);
                // TO_USER_ID is the myUserId passed in, not the session user that the loaders
                // read, so the record shows up there only when the caller passes that same id.
                cv.put("TO_USER_ID", myUserId);
                long id = dbHelper.insert("MsgCenterTable", null, cv);
                if (id > 0) {
                	//已保存到本地数据库
                	isOK = true;
                	count = 1;
                }
			}
            if(sendCallback != null) {
            	if (isOK) {
				sendCallback.onResult(true);
            	} else {
					sendCallback.onResult(false);
				}
			}
		}
		return count;
	}

    /**
     * 修改已读状态
     */
    public static boolean updateReadStatus(ChatMessageEvent mcBean, int isRead, ChatSendCallback sendCallback) {
		boolean isOK = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        // A missing bean or missing message reports false, because the row is located through the
        // message's time.
        if (mcBean == null || mcBean.getMessage() == null) {
            if (sendCallback != null) {
				sendCallback.onResult(false);
			}
        } else {
			ContentValues cv = new ContentValues();
			cv.put("IS_READ", isRead);
			// Every row whose TIME equals the message time is updated, whatever its type, sender
			// or receiver.
			int rows = (int) dbHelper.update("MsgCenterTable", cv, "TIME = " +
					mcBean.getMessage().getTime(), null);
			if (rows > 0) {
				if (sendCallback != null) {
					sendCallback.onResult(true);
				}
				isOK = true;
			} else if (sendCallback != null) {
				sendCallback.onResult(false);
			}
		}
        return isOK;
    }

    /**
     * Counts matching rows for the session user. isRead narrows the count only when it is 1 or 2,
     * and any other value counts rows in every read state; fromUid -1 means any sender. Example:
     * getUnreadCount(5, 2, -1) counts unread type-5 entries from all senders.
     */
    public static int getUnreadCount(int msgType, int isRead, long fromUid) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
        long myuid = 0;
        if (my != null) {
            myuid = my.getUserId();
        }
        String where = "MSG_TYPE = " + msgType +
                " and TO_USER_ID = " + myuid;
        if(isRead == 1 || isRead == 2) {
            where += " and IS_READ = " + isRead;
        }
        if (fromUid != -1) {
        	where += " and FROM_USER_ID = " + fromUid;
		}
        Cursor cursor = dbHelper.query("MsgCenterTable", null, where, null, null, null,
				"TIME desc");
        int unReadCount = cursor.getCount();
        cursor.close();
        return unReadCount;
    }

    /**
     * 未读消息全部标记为已读
     * @param msgType 消息类型
     */
	public static void markUnreadAsRead(int msgType) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
		UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
		// Falls back to user id 0 without a session user, as clearMsgCenter does.
		long myuid = 0;
		if (my != null) {
			myuid = my.getUserId();
		}
		String where = "MSG_TYPE = " + msgType +
				" and TO_USER_ID = " + myuid +
                " and IS_READ = 2";
		ContentValues cv = new ContentValues();
		cv.put("IS_READ", 1);
		dbHelper.update("MsgCenterTable", cv, where, null);
	}

    /**
     * 判断是否有对方发的消息（聊天消息）
     * @param fromUserId 发送者
     * @param myUserId 接收者，大于0时才作为条件
     * @return 是否有
     */
	public static boolean hasMsgFromUser(long fromUserId, long myUserId) {
        // Type 5 is fixed here. With myUserId 0 or less the receiver is not checked, so any type-5
        // entry from that sender counts.
        boolean isHas = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(MainApp.getInstance().getApplicationContext());
        String where = "MSG_TYPE = 5" +
                " and FROM_USER_ID = " + fromUserId;
        if (myUserId > 0) {
            where += " and TO_USER_ID = " + myUserId;
        }
        String[] columns = new String[] { "MSG_TYPE", "TO_USER_ID", "FROM_USER_ID" };

        Cursor cursor = dbHelper.query("MsgCenterTable", columns, where, null, null, null, null);
        int count = cursor.getCount();
        if (count > 0) {
            isHas = true;
        }
        cursor.close();
        return isHas;
    }
}
