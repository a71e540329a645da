/*
 * Long-press handler that copies the text of the holder's rightMsg view to the clipboard and shows
 * a short confirmation toast.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dorvimex.zz.ui.itemview.ChatItemView;
import com.dorvimex.zz.util.ToastUtil;

/**
 * A long press on a text bubble copies its text.
 */
class RightMsgLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    final ChatItemView holder;

    RightMsgLongClickListener(ChatAdapter adapter, ChatItemView holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read from the view when pressed, not captured at bind time; "chat" is only
        // the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", holder.rightMsg.getText()));
        ToastUtil.showToast(adapter.context, "已复制", Toast.LENGTH_SHORT);
        // Returning true consumes the long press, so no click follows when the finger is lifted.
        return true;
    }
}
