/*
 * Opens a conversation when its row is tapped. If the row shows an unread dot, it also sets the
 * row message's read status to 1, with a callback that refreshes the list.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.ui.itemview.MessageListItemView;
import com.dorvimex.zz.util.ActivityUtils;

class ChatItemClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final ChatMessage2 conversation;
    final MessageListItemView itemView;
    final ChatMessageEvent message;

    ChatItemClickListener(MessageListAdapter adapter, ChatMessage2 conversation, MessageListItemView itemView, ChatMessageEvent message) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.itemView = itemView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The chat partner is the last message's sender. With no last message nothing opens, but
        // the read-status step below still runs.
        if (conversation.getLastMessage() != null) {
            ActivityUtils.startChatActivity(adapter.context, conversation.getLastMessage().getFromUser());
        }
        if (itemView.redDot.getVisibility() == View.VISIBLE) {
            MsgCenterManager.updateReadStatus(this.message, 1,
                    new SendCallback(this));
            // When the unread count queried with these arguments is zero, the dispatcher's outbox
            // handlers get code 100015 with zero arguments and no object.
            if (MsgCenterManager.getUnreadCount(5,
                    2, -1L) == 0) {
                MessageDispatcher.getInstance().notifyOutboxHandlers(
                        100015, 0,
                        0, null);
            }
        }
    }

}
