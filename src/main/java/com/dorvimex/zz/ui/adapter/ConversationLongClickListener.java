/*
 * Opens the delete-conversation dialog on a long press of a conversation row.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.ChatMessage2;

class ConversationLongClickListener implements View.OnLongClickListener {

    final MessageListAdapter adapter;
    final ChatMessage2 conversation;

    ConversationLongClickListener(MessageListAdapter adapter, ChatMessage2 conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View v) {
        MessageListAdapter.openDeleteDialog(adapter, conversation);
        // Returning false leaves the long press unconsumed, so Android may still treat the release
        // as a click on the row.
        return false;
    }
}
