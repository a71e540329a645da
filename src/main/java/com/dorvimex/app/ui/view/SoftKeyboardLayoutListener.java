/*
 * Detects the soft keyboard from layout changes, taking the gap between the root view's height and
 * the bottom of the visible frame as the keyboard height. When that gap first exceeds 100 px, it
 * focuses the input, shows the cursor and hides the emoji and more panels. It then sizes the emoji
 * panel to the keyboard and scrolls the root so the anchor's bottom meets the visible bottom.
 */
package com.dorvimex.app.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ChatInputView owner;
	final View rootView;
	final View anchorView;

	SoftKeyboardLayoutListener(ChatInputView owner, View rootView, View anchorView) {
		this.owner = owner;
		this.rootView = rootView;
		this.anchorView = anchorView;
	}

	@Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        // keyboardShown makes this branch run once per appearance. For example, a root height of
        // 1920 with a visible bottom of 1100 gives 820, which is over 100.
        if (keypadHeight > 100 && !owner.keyboardShown) {
            owner.keyboardShown = true;

            owner.inputEdit.requestFocus();

            owner.setCursorVisible(true);
            owner.setEmojiVisible(false);
            owner.setMoreVisible(false);

            // The measured keyboard height is passed on as the emoji panel's height.
            owner.setEmojiHeight(keypadHeight);
               
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // For example, an anchor ending at 1300 with a visible bottom of 1100 scrolls by 200.
            // A negative value scrolls the other way.
            int scrollHeight = (location[1] + anchorView.getHeight()) - r.bottom;
            rootView.scrollTo(0, scrollHeight);
            
        } else if (keypadHeight <= 100) {
        	// Runs only once the keyboard has gone, so the next appearance runs the show logic
        	// again.
        	owner.keyboardShown = false;
        }
    }
}
