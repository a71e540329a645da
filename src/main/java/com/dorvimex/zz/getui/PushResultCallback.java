/*
 * Finishes a system push held back by PushClient.handleSystemMessage. If the reply's result code
 * is 1 and canReceive is 1, the message is dispatched and announced to outbox handlers; any other
 * reply, null included, drops it without a trace.
 */
package com.dorvimex.zz.getui;

import android.content.Context;

import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ReceiveState;

class PushResultCallback extends BaseHttpCallback<ReceiveState> {
    final PushClient owner;
    final Context context;
    final ChatMessageEvent message;
    final String content;

    PushResultCallback(PushClient owner, Context context, ChatMessageEvent message, String content) {
        this.owner = owner;
        this.context = context;
        this.message = message;
        this.content = content;
    }
    @Override
    public void onResponse(ReceiveState resp, String msg) {
        if (resp != null && resp.getResult() != null && resp.getResult().getCode() == 1 && resp.getCanReceive() == 1) {
            owner.dispatchToHandlers(context, message, content);
            MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, message);
        }
    }
}
