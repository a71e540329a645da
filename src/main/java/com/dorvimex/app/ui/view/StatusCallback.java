/*
 * Handles the reply to a match status request for PhotoMatchView. When the result code and match
 * status are both 1, it builds a MatchDialog from the session's user and the view's current user.
 * It wires an ActionListener to that dialog and shows it. Other result codes report the server
 * error, and request failures show the network toast.
 */
package com.dorvimex.app.ui.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.util.ToastUtil;

class StatusCallback extends BaseHttpCallback<MatchStatusResult> {
    final PhotoMatchView owner;

    StatusCallback(PhotoMatchView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error, String tag) {
        ToastUtil.showToast(owner.context, owner.context.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
    }

    @Override
    public void onResponse(MatchStatusResult response, String tag) {
        // A null response or result shows nothing at all.
        if (response != null && response.getResult() != null) {
            if (response.getResult().getCode() == 1) {
                // Any match status other than 1 shows nothing.
                if (response.getMatchStatus() == 1) {
                    UserInfo userInfo = MainApp.getInstance().getUserSession().getUserInfo();
                    // Kept in the view's loginGuide field, replacing any earlier dialog reference.
                    owner.loginGuide = new MatchDialog(owner.context, userInfo, owner.currentUser);
                    owner.loginGuide.setListener(new ActionListener(this, userInfo));
                    owner.loginGuide.show();
                }
            }
            else {
                ToastUtil.showResultError(owner.context, response.getResult().getMessage(), response.getResult());
            }
        }
    }
}
