/*
 * Turns push payload strings into ChatMessageEvent objects and routes them. A system message
 * (msgType 5) with a chat payload from a sender that has no local record waits for the server's
 * receive-state answer; every other message goes straight to dispatchToHandlers. That method
 * stores message-center and chat records, forwards the event to screen handlers registered per
 * TYPE_MSG_* code, vibrates, sets red-dot preferences and may post a status-bar notification.
 * Handlers are held only by SoftReferences, and the singleton also keeps the visibility flag, the
 * client id, the value compared with senders' ids and a push timestamp.
 */
package com.dorvimex.zz.getui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.main.MainActivity;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;

public class PushClient {
    private final static String TAG = PushClient.class.getSimpleName();

    /**
     * stop() clears this, so the next getInstance() returns a fresh object with no handlers,
     * visibility false and both timestamps at -1.
     */
    private static PushClient instance;
    /**
     * Type codes for register and getHandler; TYPE_MSG_MAIN and TYPE_MSG_CHAT also serve as
     * message what values.
     */
    public final static int TYPE_MSG_MAIN = 100;
    public final static int TYPE_MSG_MATCH = 101;
    public final static int TYPE_MSG_CHAT = 102;
    public final static int TYPE_MSG_LIKE = 103;
    public final static int TYPE_MSG_VISIT = 104;
    public final static int TYPE_MSG_GIFT = 105;
    public final static int TYPE_MSG_NOTICE = 106;

    /**
     * Used by cancelNotification, and as the literal 10 by the older-API branch of
     * showNotification.
     */
    private final static int NOTIFICATION_ID = 10;

    /**
     * Intent extra that carries the raw push JSON into MainActivity when a notification is tapped.
     */
    public final static String KEY_CONTENT = "KEY_CONTENT";

    private SoftReference<Handler> mainHandlerRef;
    private SoftReference<Handler> matchHandlerRef;
    private SoftReference<Handler> likeHandlerRef;
    private SoftReference<Handler> visitHandlerRef;
    private SoftReference<Handler> giftHandlerRef;
    private SoftReference<Handler> chatHandlerRef;
    private SoftReference<Handler> noticeHandlerRef;
    private String clientId = null;
    /**
     * Only start() assigns this, always to true; it is false again only on a fresh instance after
     * stop().
     */
    private boolean activityVisible = false;
    private Vibrator vibrator = null;
    /**
     * 聊天列表的timestamp
     */
    private long chatTimestamp = -1;
    /**
     * Set and cleared by setPushTimestamp and clearPushTimestamp and returned by getCallId;
     * nothing else in this class reads it.
     */
    private long pushTimestamp= -1;

    public static PushClient getInstance() {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * Called when the main screen starts push: from then on, pushes reach the registered handlers.
     */
    public void start() {
        this.activityVisible = true;
    }

    public boolean isActivityVisible() {
        return this.activityVisible;
    }

    private void vibrate() {
        // The Vibrator service is fetched once from the application and then reused.
        if (vibrator == null) {
            vibrator = (Vibrator) MainApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Times in milliseconds: wait 100, vibrate 400, wait 100, vibrate 400, one second in all;
        // repeat index -1 plays the pattern once.
        long[] lRepeat = { 100, 400,100,400 };
        vibrator.vibrate(lRepeat, -1);
    }

    public void setUserId(long timestamp) {
        // Stores the value that updateRedDots compares with a chat message's sender user id;
        // disconnect resets it to -1.
        this.chatTimestamp = timestamp;
    }

    public void disconnect() {
        this.chatTimestamp = -1;
    }

    public long getCurrentChatUserId() {
        return this.chatTimestamp;
    }

    public void setPushTimestamp(long timestamp) {
        this.pushTimestamp = timestamp;
    }

    public void clearPushTimestamp() {
        this.pushTimestamp = -1;
    }

    public long getCallId() {
        return this.pushTimestamp;
    }

    public void stop() {
        instance = null;
    }

    public void register(int type, Handler handler) {
        // A new registration replaces the earlier handler of the same type, and unknown types are
        // logged and dropped; only a SoftReference is kept, so the caller must hold the handler.
        SoftReference<Handler> handlerRef = new SoftReference<Handler>(handler);

        switch (type) {
            case TYPE_MSG_MAIN:
                mainHandlerRef = handlerRef;
                break;
            case TYPE_MSG_MATCH:
                matchHandlerRef = handlerRef;
                break;
            case TYPE_MSG_CHAT:
                chatHandlerRef = handlerRef;
                break;
            case TYPE_MSG_LIKE:
                likeHandlerRef = handlerRef;
                break;
            case TYPE_MSG_VISIT:
                visitHandlerRef = handlerRef;
                break;
            case TYPE_MSG_GIFT:
                giftHandlerRef = handlerRef;
                break;
            case TYPE_MSG_NOTICE:
                noticeHandlerRef = handlerRef;
                break;
            default:
                Logger.info(TAG, "错误的type:" + type);
                break;

        }
    }

    /**
     * Returns null for an unknown type, a type never registered or a handler already collected;
     * callers check before sending.
     */
    public Handler getHandler(int type) {
        SoftReference<Handler> handlerRef = null;

        switch (type) {
            case TYPE_MSG_MAIN:
                handlerRef = mainHandlerRef;
                break;
            case TYPE_MSG_MATCH:
                handlerRef = matchHandlerRef;
                break;
            case TYPE_MSG_CHAT:
                handlerRef = chatHandlerRef;
                break;
            case TYPE_MSG_LIKE:
                handlerRef = likeHandlerRef;
                break;
            case TYPE_MSG_VISIT:
                handlerRef = visitHandlerRef;
                break;
            case TYPE_MSG_GIFT:
                handlerRef = giftHandlerRef;
                break;
            case TYPE_MSG_NOTICE:
                handlerRef = noticeHandlerRef;
                break;
            default:
                Logger.info(TAG, "错误的type:" + type);
                break;
        }
        Handler handler = handlerRef != null ? handlerRef.get() : null;
        return handler;
    }

    public void onMessageReceived(Context context, String data) {
        ChatMessageEvent message = parseSystemMessage(data);

        // An unparseable payload is logged and dropped, with nothing stored and no notification.
        if (message == null) {
            Logger.error(TAG, " convert to SystemMsgBean Failed");
            return;
        }

        if (message.getMsgType() == 5) {
            handleSystemMessage(context, message, data);
        } else {
            dispatchToHandlers(context, message, data);
        }
    }

    public static ChatMessageEvent parseSystemMessage(String data) {
        ChatMessageEvent systemMessage = null;

        // Any parse exception is caught and logged, which gives null.
        try {
            Gson gson = new Gson();
            systemMessage = gson.fromJson(data, ChatMessageEvent.class);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        return systemMessage;
    }

    public void setClientId(String cid) {
        // The id is always stored; only a main handler that is registered and still reachable at
        // this moment also gets it, as a what-100 message.
        this.clientId = cid;
        Handler handler = getHandler(PushClient.TYPE_MSG_MAIN);
        if (handler != null) {
            Message msg = handler.obtainMessage(PushClient.TYPE_MSG_MAIN, cid);
            handler.sendMessage(msg);
        }
    }

    public String getClientId() {
        return this.clientId;
    }

    /** The logged-in user's id, the receiver of pushed rows; -1 with nobody logged in, as MsgCenterManager uses. */
    private static long currentUserId() {
        UserInfo my = MainApp.getInstance().getUserSession().getUserInfo();
        return my != null ? my.getUserId() : -1;
    }

    private void handleSystemMessage(Context context, ChatMessageEvent data, String content) {
        if (data == null || data.getMsgType() != 5)
            return;

        // A held-back message goes out only if PushResultCallback gets an answer that allows
        // receiving; messages without a chat payload, or from senders already on record, go out at
        // once and are announced to outbox handlers as event 100006.
        if (data.getMessage() != null && !MsgCenterManager.hasMsgFromUser(data.getMessage().getUserId(), currentUserId())) {
            RequestManager.getInstance().getReceiveState(new PushResultCallback(this, context, data, content), data.getMessage().getUserId());
            return;
        }

        dispatchToHandlers(context, data, content);
        MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, data);
    }

    /**
     * Package-private so PushResultCallback can call it after the server check. The message-center
     * record is saved before the null-payload return, so events without a chat message are still
     * recorded but go no further.
     */
    final void dispatchToHandlers(Context context, ChatMessageEvent message, String content) {
        boolean isInForground = false;
        if (isActivityVisible()) {
            isInForground = true;
            Logger.error(TAG, "已初始化 ! Activity存在.");
        } else {
            Logger.error(TAG, " Activity不存在.");
        }

        Handler handler = null;
        int typeId = message.getEventType();
        ChatMessage2 chatMessage = message.getMessage();
        MsgCenterManager.saveMsgCenterRecord(message, 2, null, currentUserId());
        if (chatMessage == null) {
            return;
        }
        // Saves the entries parsed from the payload's data list; the check below covers a payload
        // with no list.
        ChatRecordManager.saveChatMessages(ChatMessage2.parseChatMessages(chatMessage.getData()));
        // A chat message (type 5) carries no data list: it is itself the record for the local history.
        if (chatMessage.getData() == null) {
            ChatRecordManager.saveChatMessages(Collections.singletonList(chatMessage));
        }
        int contentType = chatMessage.getType();
        // Content types 1, 2 and 5 go to the match handler, 3 to visit, 6 to notice, and any other
        // type to no handler. Type 5 also goes to the chat handler and type 1 to the like handler,
        // both as what TYPE_MSG_CHAT with the ChatMessage2 as obj, even when the activity is not
        // visible.
        switch (contentType) {
            case 1:
            case 2:
            case 5:
                handler = getHandler(PushClient.TYPE_MSG_MATCH);
                if (contentType == 5 && getHandler(PushClient.TYPE_MSG_CHAT) != null) {
                    Handler chat = getHandler(PushClient.TYPE_MSG_CHAT);
                    Message msgSucccess = chat.obtainMessage(TYPE_MSG_CHAT, chatMessage);
                    chat.sendMessage(msgSucccess);
                }
                if (contentType == 1 && getHandler(TYPE_MSG_LIKE) != null) {
                    Handler like = getHandler(TYPE_MSG_LIKE);
                    Message msgSucccess = like.obtainMessage(TYPE_MSG_CHAT, chatMessage);
                    like.sendMessage(msgSucccess);
                }
                break;
            case 3:
                handler = getHandler(PushClient.TYPE_MSG_VISIT);
                break;
            case 6:
                handler = getHandler(TYPE_MSG_NOTICE);
                break;
        }

        boolean isVibrate = PreferenceUtil.getBoolean(context, "is_vibration_remind_setting", false);
        // Vibrates for every content type but 2 while the setting is on, whether or not a handler
        // exists or the app is in front.
        if (isVibrate && (contentType != 2)) {
            vibrate();
        }

        // The routed handler receives what = content type with the whole ChatMessageEvent, but
        // only after start(); red dots are updated in both branches.
        if (isInForground && handler != null) {
            Message msgSucccess = handler.obtainMessage(contentType, message);
            handler.sendMessage(msgSucccess);
            updateRedDots(context,contentType,chatMessage);
        }else {
            updateRedDots(context,contentType,chatMessage);
        }

        // 状态栏提醒
        if ((contentType == 1) || (contentType == 5)
                || (contentType == 6)) {
            boolean isOpenRemindPush = PreferenceUtil.getBoolean(context, "is_push_msg_setting", false);

            // 用户开启通知 && （typeId为1且Activity不存在 || APP不在前台）
            if (typeId == 1 && !isInForground && isOpenRemindPush
                    || !ToastUtil.isAppOnForeground(context) && isOpenRemindPush) {
                showNotification(context, content, message.getAcType(), message.getSenderName(), message.getContent());
            }
        }

    }
    /**
     * Only types 5 and 1 touch red dots. For 5, the chat dots are cleared only when a chat handler
     * is registered and chatTimestamp equals the sender's user id. Reads go through getInstance(),
     * which after stop() is a different object.
     */
    private void updateRedDots(Context context,int contentType,ChatMessage2 chatMessage){
        switch (contentType) {
            case 5:
                if (getInstance().getHandler(TYPE_MSG_CHAT) != null && getInstance().getCurrentChatUserId()==chatMessage.getUserId()) {
                    PreferenceUtil.putBoolean(context, "bottom_msg_red_dot", false);
                    PreferenceUtil.putBoolean(context, "tab_chat_red_dot", false);
                } else {
                    PreferenceUtil.putBoolean(context, "bottom_msg_red_dot", true);
                    PreferenceUtil.putBoolean(context, "tab_chat_red_dot", true);
                }
                break;
            case 1:
                PreferenceUtil.putBoolean(context, "bottom_msg_red_dot", true);
                PreferenceUtil.putBoolean(context, "tab_all_match_red_dot", true);
                break;

        }
    }
    /**
     * On API 16 and later the notification id is pageType, so each acType keeps its own entry and
     * a new one replaces the old one with the same acType; older devices always use id 10 with an
     * ongoing notification.
     */
    @SuppressLint("NewApi")
    public void showNotification(Context context, String content, int pageType, String name, String msg) {
        Logger.error(TAG, " handleMsgOutProcess  " + name);

        if (Build.VERSION.SDK_INT >= 16) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notIntent = new Intent(context, MainActivity.class);
            notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            notIntent.putExtra(KEY_CONTENT, content);
            // Request code 0 and an identical intent make all notifications share one
            // PendingIntent; FLAG_UPDATE_CURRENT rewrites its KEY_CONTENT, so a tap opens
            // MainActivity with the latest payload.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);

            Notification notification = new Notification.Builder(context)
                    .setContentTitle(name)
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(notificationLargeIconBitmap)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND).build();
            mNotificationManager.notify(pageType, notification);

        }else {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notIntent = new Intent(context, MainActivity.class);
            notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            notIntent.putExtra(KEY_CONTENT, content);
            // Flags 0 keep the extras of an existing matching PendingIntent, unlike the branch
            // above.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notIntent, 0);

            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(name)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setLights(Color.BLUE, 3000, 0)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentTitle(name)
                    .setContentText(msg)
                    .setContentIntent(contentIntent).getNotification();
            mNotificationManager.notify(10, notification);
        }



    }

    /**
     * Cancels only id 10, which every older-API notification uses; on newer devices it matches
     * only one posted with pageType 10.
     */
    public void cancelNotification(Context context) {
        NotificationManager nmManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nmManager.cancel(NOTIFICATION_ID);
    }

}
