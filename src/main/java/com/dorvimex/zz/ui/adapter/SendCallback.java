/*
 * Answers the read-status update started by ChatItemClickListener by posting MSG_REFRESH (200) to
 * the adapter's handler, whatever the success flag says.
 */
package com.dorvimex.zz.ui.adapter;

import com.dorvimex.zz.chat.callback.ChatSendCallback;

class SendCallback implements ChatSendCallback {

    final ChatItemClickListener parent;

    SendCallback(ChatItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success) {
        this.parent.adapter.handler.sendEmptyMessage(200);
    }

}
