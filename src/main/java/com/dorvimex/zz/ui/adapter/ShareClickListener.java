/*
 * Deletes one conversation when clicked. It dismisses the adapter's delete dialog and removes the
 * partner's message-center record, plus the stored chat records when the session has user info. It
 * then tells the outbox handlers about the removed conversation.
 */
package com.dorvimex.zz.ui.adapter;

import android.view.View;

import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.dialog.DialogHelper;

class ShareClickListener implements View.OnClickListener {
   final ChatMessage2 match;
   final MessageListAdapter owner;

   ShareClickListener(MessageListAdapter a, ChatMessage2 m) {
      this.owner = a;
      match = m;
   }

   @Override
   public void onClick(View v) {
      // 关闭对话框
      DialogHelper.dismissSafely(owner.context, owner.deleteDialog);
      // 清除记录
      UserInfo me = MainApp.getInstance().getUserSession().getUserInfo();
      if (me != null) {
         MsgCenterManager.deleteMsgCenterRecord(match.getUserId(), me.getUserId(), 5, 0L);
         ChatRecordManager.deleteChatRecords(match.getUserId(), me.getUserId());
      } else {
         // Without a current user only the message-center record is removed, with 0 passed in
         // place of the user id.
         MsgCenterManager.deleteMsgCenterRecord(match.getUserId(), 0L, 5, 0L);
      }
      // 删除该对话
      UserInfo partner = match.getLastMessage().getFromUser();
      MessageDispatcher.getInstance().notifyOutboxHandlers(100006, 0, 0, owner.buildConversation(me, partner));
   }
}
