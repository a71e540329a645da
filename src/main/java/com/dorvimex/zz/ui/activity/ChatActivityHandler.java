/*
 * Main-thread message callback for ChatActivity that switches on msg.what to apply work posted
 * from elsewhere to the chat screen. An incoming message is parsed and time-labelled, and every
 * non-null one is marked read whether or not it is displayed. Send results either update the
 * matching message or flag it for resend, a finish code closes the screen, and a bitmap message
 * sets the chat background. It always returns false, so the Handler's own handleMessage still runs
 * after it.
 */
package com.dorvimex.zz.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ReceivedMessage;
import com.dorvimex.zz.ui.adapter.ChatAdapter;
import com.dorvimex.zz.util.BitmapUtil;
import com.dorvimex.zz.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class ChatActivityHandler implements Handler.Callback {
    final ChatActivity activity;

    ChatActivityHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                // incoming message: shown only when it belongs to the open conversation
                ChatMessage2 message = (ChatMessage2) msg.obj;
                if (message != null) {
                    // A fresh one-item list is built for each incoming message and handed to the
                    // adapter.
                    List<ChatMessage> messages=new ArrayList<ChatMessage>();
                    ChatMessage chatMessage=ReceivedMessage.parse(message.getContent());
                    // Called before the sender check, so the time-label logic sees every incoming
                    // message, including ones that are not shown.
                    activity.dealTimeLabel(chatMessage);
                    // A null contact or a null sender skips display but not the read-status update
                    // below; user ids are compared with ==.
                    if(activity.fromContact!=null && chatMessage.getFromUser()!=null && activity.fromContact.getUserId()==chatMessage
                            .getFromUser().getUserId()){
                        messages.add(chatMessage);
                        if (activity.messageAdapter != null) {
                            activity.messageAdapter.setMessages(messages);
                        } else {
                            activity.messageAdapter = new ChatAdapter(activity, messages);
                            activity.messageAdapter.setItemListener(activity.adapterListener);
                            activity.msgListView.setAdapter(activity.messageAdapter);

                        }
                    }


                    ChatMessageEvent event=new ChatMessageEvent();
                    event.setMessage(message);
                    // Runs for every non-null incoming message, including messages from other
                    // conversations.
                    MsgCenterManager.updateReadStatus(event, 1, null);
                }
                break;
            case ChatActivity.MSG_UPDATE_MESSAGE:
                if (msg.obj != null) {
                    ChatMessage resultMsg = (ChatMessage) msg.obj;
                    if (activity.messageAdapter != null) {
                        activity.messageAdapter.updateMessage(resultMsg);
                    }
                }
                break;
            case ChatActivity.MSG_SEND_FAILED:
                if (msg.obj != null) {
                    ChatMessage chatMessage = (ChatMessage) msg.obj;
                    ToastUtil.showToast(activity, activity
                            .getString(R.string.send_msg_failed), Toast.LENGTH_SHORT);
                    // Marks the message with resend status 2 after the failure toast.
                    activity.updateResendStatus(chatMessage, 2);
                }
                break;
            case ChatActivity.MSG_SEND_SUCCESS:
                if (msg.obj != null) {
                    ChatMessage chatMessage = (ChatMessage) msg.obj;
                    // arg1 is forwarded unchanged to retryIfNeeded along with the message.
                    activity.retryIfNeeded(chatMessage, msg.arg1);
                }
                break;
            case ChatActivity.MSG_FINISH:
                activity.finish();
                break;
            case 520:
                if(msg.obj!=null){
                    Bitmap bitmap=(Bitmap)msg.obj;
                    // A null obj leaves the background unchanged.
                    BitmapUtil.setBackground(activity,bitmap,activity.chatListLayout);
                }
        }
        return false;
    }
}
