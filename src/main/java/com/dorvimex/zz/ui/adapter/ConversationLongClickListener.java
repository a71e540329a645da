package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.Conversation;

class ConversationLongClickListener implements View.OnLongClickListener {

    final MessageListAdapter adapter;
    final Conversation conversation;

    ConversationLongClickListener(MessageListAdapter adapter, Conversation conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long click is not consumed and a normal click may follow.
        MessageListAdapter.openDeleteDialog(adapter, conversation);
        return false;
    }
}
