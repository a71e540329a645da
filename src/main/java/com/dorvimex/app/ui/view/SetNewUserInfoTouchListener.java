package com.dorvimex.app.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes the text fields unfocusable on press, so the keyboard goes, and focusable again on release.
 * It returns false so the touched view still gets the event.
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
                view.setEditFocusable(false);
                break;
            case MotionEvent.ACTION_UP:
                view.setEditFocusable(true);
                break;
        }
        return false;
    }
}
