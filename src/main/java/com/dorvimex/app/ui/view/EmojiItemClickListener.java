/*
 * Inserts the tapped emoji's text into the chat input at the start of the current selection, so it
 * replaces no text.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.widget.TextView;

import com.dorvimex.zz.R;

class EmojiItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChatInputView owner;

    EmojiItemClickListener(ChatInputView inputView) {
        owner = inputView;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The emoji is read from the item view's TextView, not from adapter data.
        String emoji = ((TextView) view.findViewById(R.id.emoji_item_emoji)).getText().toString();

        int currentPosition = owner.inputEdit.getSelectionStart();
        owner.inputEdit.getEditableText().insert(currentPosition, emoji);
    }
}
