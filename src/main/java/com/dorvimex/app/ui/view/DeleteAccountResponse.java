/*
 * Handles the server reply to the deletion request that EditUserView.deleteAccount sends.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.EmptyResult;

class DeleteAccountResponse extends BaseHttpCallback<EmptyResult> {
    final EditUserView view;
    
    DeleteAccountResponse(EditUserView v) {
        view = v;
    }
    
    /**
     * Only result code 1 counts as success: it shows a success toast, notifies the outbox
     * handlers, logs out through MainApp, shows a logout toast and calls onAccountDeleted if a
     * listener is set. Code -2 shows the server's message. A null body, a null result, any other
     * code and network errors (onError) are all dropped without feedback.
     */
    @Override
    public void onResponse(EmptyResult t, String errorMsg) {
        if (t != null && t.getResult() != null) {
            if (t.getResult().getCode() == 1) {
                ToastUtil.showToast(view.context,
                        view.context.getString(R.string.dialog_delete_acount_success), 0);

                MessageDispatcher.getInstance().notifyOutboxHandlers(
                        100001, 0, 0, null);
                MainApp.getInstance().logout();
                ToastUtil.showToast(view.context,
                        view.context.getString(R.string.loginout_success),
                        0);
                if (view.listener != null) {
                    view.listener.onAccountDeleted();
                }
            } else if (t.getResult().getCode() == -2) {
                ToastUtil.showToast(view.context, t.getResult().getMessage(), 0);
            }
        }
    }

    @Override
    public void onError(VolleyError e, String errorMsg) {
    }
}
