/*
 * Runnable that, when run, tells the owning chat input view to show its emoji panel.
 */
package com.dorvimex.app.ui.view;

class DelayedToggleTask implements Runnable {
    final ChatInputView owner;

    DelayedToggleTask(ChatInputView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setEmojiVisible(true);
    }
}
