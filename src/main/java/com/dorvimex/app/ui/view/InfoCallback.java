/*
 * Handles the reply to a user list request for PhotoMatchView. On result code 1 it appends the
 * returned users to the view and shows any attached message in a warning dialog. Any other code
 * reports the server's error.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.UserListResult;
import com.dorvimex.zz.util.ToastUtil;

class InfoCallback extends BaseHttpCallback<UserListResult> {
    final PhotoMatchView owner;

    InfoCallback(PhotoMatchView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error, String tag) {
        // Every request failure shows the same check-network toast, whatever its cause.
        ToastUtil.showToast(owner.context, owner.context.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
    }

    @Override
    public void onResponse(UserListResult response, String tag) {
        // A null response or result is dropped silently; the user list and the message are each
        // optional and handled independently.
        if (response != null && response.getResult() != null) {
            if (response.getResult().getCode() == 1) {
                if (response.getUserInfos() != null) {
                    owner.appendUsers(response.getUserInfos());
                }

                if (response.getMesInfo() != null) {
                    new InformationWarningDialog(owner.context, response.getMesInfo()).show();
                }
            } else {
                ToastUtil.showResultError(owner.context, response.getResult().getMessage(), response.getResult());
            }
        }
    }
}
