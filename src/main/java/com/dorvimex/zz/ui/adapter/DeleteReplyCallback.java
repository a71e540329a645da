/*
 * Handles the server's answer to a delete-reply request. When the result code is 1, it removes the
 * local message-center and chat records for that user, asks the list adapter's handler to drop the
 * item from its event lists, and notifies the outbox handlers. Any other answer shows a toast.
 */
package com.dorvimex.zz.ui.adapter;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.EmptyResult;

/**
 * 删除回复
 */
class DeleteReplyCallback extends BaseHttpCallback<EmptyResult> {
    final DeleteConfirmListener parent;
    final long replyId;

    DeleteReplyCallback(DeleteConfirmListener parent, long replyId) {
        this.parent = parent;
        this.replyId = replyId;
    }

    @Override
    public void onFailure(VolleyError error, String respCode) {
        // A network failure and a missing result both show the same delete-reply string resource.
        ToastUtil.showToast(parent.adapter.context, parent.adapter.context.getString(R.string.right_menu_delete_replay),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(EmptyResult data, String respCode) {
        // Only result code 1 counts as success; a result with any other code shows its own message
        // through showResultError.
        if (data != null && data.getResult() != null && data.getResult().getCode() == 1) {
            // Without a logged-in user the local cleanup and the removal message are skipped, but
            // the outbox notification below is still sent.
            UserInfo mUserInfo = MainApp.getInstance().getUserSession().getUserInfo();

            if (mUserInfo != null) {
                // Records of types 1 and 5 are removed, which are the same two types that
                // MenuLoadTask loads.
                MsgCenterManager.deleteMsgCenterRecord(replyId, mUserInfo.getUserId(), 1, 0L);
                MsgCenterManager.deleteMsgCenterRecord(replyId, mUserInfo.getUserId(), 5, 0L);
                ChatRecordManager.deleteChatRecords(replyId, mUserInfo.getUserId());

                Message msg = new Message();
                msg.what = RightMenuListAdapter.MSG_REMOVE_ITEM;
                msg.obj = parent.item;
                // The removal goes through the handler, so MenuMessageCallback changes markedItems
                // and fetchedItems on the handler's thread rather than in this callback.
                parent.adapter.handler.sendMessage(msg);
            }

            /** 通知列表刷新 */
            MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, null);
        } else if (data == null || data.getResult() == null) {
            ToastUtil.showToast(parent.adapter.context, parent.adapter.context.getString(R.string.right_menu_delete_replay),
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtil
                    .showResultError(parent.adapter.context, data.getResult().getMessage(), data.getResult());
        }
    }
}
