package com.dorvimex.app.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls hideKeyboard with false on press and true on release. It returns false so the touched view
 * still gets the event.
 */
class SetNewUserInfoTouchListener implements View.OnTouchListener {

    final SetNewUserInfoView view;

    SetNewUserInfoTouchListener(SetNewUserInfoView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                view.hideKeyboard(false);
                break;
            case MotionEvent.ACTION_UP:
                view.hideKeyboard(true);
                break;
        }
        return false;
    }
}
