/*
 * Handler callback that redraws a TagTextView on message 0. Returning false lets the Handler's own
 * handleMessage run afterwards.
 */
package com.dorvimex.zz.view.widget;

import android.os.Handler;
import android.os.Message;

class TagTextViewHandler implements Handler.Callback
{
    final TagTextView textView;

    TagTextViewHandler(TagTextView view)
    {
        textView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
    	switch (msg.what) {
			case 0:
				textView.invalidate();
				break;
		}
    	return false;
    }
}
