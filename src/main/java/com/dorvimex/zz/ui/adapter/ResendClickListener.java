/*
 * Resend button handler that passes the failed message and its row position to the adapter's item
 * listener.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.model.ChatMessage;

/**
 * The resend button of a failed message asks the screen to send it again.
 */
class ResendClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final ChatMessage message;
    final int position;

    ResendClickListener(ChatAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // Both values are the ones captured when the row was bound. With no listener set, the
            // tap does nothing.
            adapter.itemListener.onResendClick(message, position);
        }
    }
}
