/*
 * Passes taps on the blank part of the chat list to the adapter's item listener.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

/**
 * A tap on the chat rows outside a bubble tells the screen (it hides the input).
 */
class ContentClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    ContentClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is dropped.
        if (adapter.itemListener != null) {
            adapter.itemListener.onBlankClick();
        }
    }
}
