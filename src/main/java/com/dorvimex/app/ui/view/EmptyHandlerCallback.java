/*
 * Returns false for every message, so the owning Handler falls back to its own handleMessage.
 */
package com.dorvimex.app.ui.view;

import android.os.Message;

class EmptyHandlerCallback implements android.os.Handler.Callback {
    final PhotoMatchView2 owner;
	EmptyHandlerCallback(PhotoMatchView2 owner){
    	this.owner = owner;
    }
    @Override
    public boolean handleMessage(Message p0) {return false;}
}
