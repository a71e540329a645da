/*
 * Message callback for EditUserSettingActivity that finishes the activity on code 100001 and
 * ignores every other code; returning false lets the Handler's own handleMessage still run.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Handler;
import android.os.Message;

class EditUserSettingHandler implements Handler.Callback {
    final EditUserSettingActivity activity;

    EditUserSettingHandler(EditUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 100001:
                activity.finish();
                break;
            default:
                break;
        }
        return false;
    }
}
