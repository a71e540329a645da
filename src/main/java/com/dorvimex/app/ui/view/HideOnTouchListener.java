/*
 * Hides the chat input's emoji grid, when it exists, on any touch of the view this listener is
 * attached to.
 */
package com.dorvimex.app.ui.view;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
  final ChatInputView owner;

  HideOnTouchListener(ChatInputView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (owner.emojiGrid != null) {
      owner.emojiGrid.setVisibility(View.GONE);
    }
    // Returning false leaves the touch unconsumed, so the view still handles it normally.
    return false;
  }
}
