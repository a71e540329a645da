/*
 * Handles the server reply to a like request about the view's topUser. A reply with result code 1
 * and match status 1 opens a MatchDialog pairing the session user with topUser. Code 1 with any
 * other status resumes the top card's video and music. Other codes show the server's error
 * message, and network errors show a connectivity toast.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.MatchStatusResult;
import com.dorvimex.zz.util.ToastUtil;

class LikeCallback extends BaseHttpCallback<MatchStatusResult> {

	LikeCallback(PhotoMatchView2 owner){
    	this.owner = owner;
    }
    
    @Override
    public void onError(VolleyError volleyerror, String s) {
        ToastUtil.showToast(owner.context, owner.context.getString(com.dorvimex.zz.R.string.check_cur_net_tips),
                0);
    }

    @Override
    public void onSuccess(MatchStatusResult matchstatusresult, String s) {
        // A null reply or a null result is ignored silently; nothing is shown or resumed.
        if (matchstatusresult != null && matchstatusresult.getResult() != null)
            if (matchstatusresult.getResult().getCode() == 1) {
                if (matchstatusresult.getMatchStatus() == 1) {
                    UserInfo userinfo = MainApp.getInstance().getUserSession()
                            .getUserInfo();
                    MatchDialog matchdialog = new MatchDialog(owner.context, userinfo,
                            owner.topUser);
                    matchdialog
                            .setActionCallback(new MatchDialogListener(this, userinfo));
                    matchdialog.show();
                } else {
                	// Action code 3 is ACTION_PAUSE, which controlVideo maps to start(), so the
                	// card plays again before its audio button is rebound.
                	owner.controlVideo(3);
                	owner.bindMusicButton();
                }
            } else {
                ToastUtil.showResultError(owner.context, matchstatusresult.getResult().getMessage(),
                		matchstatusresult.getResult());
            }
    }

    final PhotoMatchView2 owner;
}
