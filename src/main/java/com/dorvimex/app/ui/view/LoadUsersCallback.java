/*
 * Handles a page of candidate users requested by PhotoMatchView2.loadMore. loadMore advances
 * loadOffset by 30 before sending, so every failure path (network error, null reply, result code
 * other than 1) subtracts 30 again and the next call asks for the same page. For example, offset
 * 60 fails, drops back to 30, and the retry requests 60 again. On success the users are appended
 * to the card list, and any message info is shown in a warning dialog.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.UserListResult;
import com.dorvimex.zz.util.ToastUtil;

class LoadUsersCallback extends BaseHttpCallback<UserListResult> {

	LoadUsersCallback(PhotoMatchView2 owner){
    	this.owner = owner;
    }
    
    @Override
    public void onError(VolleyError volleyerror, String s) {
        ToastUtil.showToast(owner.context, owner.context.getString(R.string.check_cur_net_tips),
                0);
        owner.loadOffset = owner.loadOffset - 30;
    }

    @Override
    public void onSuccess(UserListResult userlistresult, String s) {
        if (userlistresult == null || userlistresult.getResult() == null) {
            owner.loadOffset = owner.loadOffset - 30;
        } else {
            if (userlistresult.getResult().getCode() == 1) {
                // A successful reply with no user list keeps the advanced offset, so the following
                // load moves on to the next page.
                if (userlistresult.getUserInfos() != null) {
                    owner.addUsers(userlistresult.getUserInfos());
                }
                // The warning dialog does not depend on the user list and can appear alongside new
                // cards.
                if (userlistresult.getMesInfo() != null) {
                    InformationWarningDialog informationwarningdialog = new InformationWarningDialog(
                            owner.context,userlistresult.getMesInfo());
                    informationwarningdialog
                            .show();
                }
            } else {
                owner.loadOffset = owner.loadOffset - 30;
                ToastUtil.showResultError(owner.context, userlistresult.getResult().getMessage(),
                		userlistresult.getResult());
            }
        }
    }

    final PhotoMatchView2 owner;
}
