/*
 * Handler callback that passes the ChatMessage carried in a message's obj to
 * ChatAdapter.updateMessage; only code 350 is handled.
 */
package com.dorvimex.zz.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorvimex.zz.model.ChatMessage;

/**
 * 消息回调
 *
 */
class ChatHandlerCallback implements Handler.Callback {

    final ChatAdapter chatAdapter;

    ChatHandlerCallback(ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 350:
                // A message with this code but no obj is dropped rather than passed on as null,
                // and an obj of any other type fails the cast.
                if (msg.obj != null) {
                    ChatMessage chatMessage = (ChatMessage) msg.obj;
                    chatAdapter.updateMessage(chatMessage);
                }
                break;
        }
        return false;
    }

}
