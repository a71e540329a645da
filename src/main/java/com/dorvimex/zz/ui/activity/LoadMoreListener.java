/*
 * Pull-to-refresh handler for the chat list that pages older records from the local store. Each
 * refresh advances the activity's shared loadOffset by 10 and reads 10 records at the new offset.
 * It then prepends them to the existing adapter, or builds a new adapter when none exists.
 * Load-more pulls do nothing.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.ChatMessage;
import com.dorvimex.zz.db.manager.ChatRecordManager;
import com.dorvimex.zz.ui.adapter.ChatAdapter;
import com.dorvimex.zz.view.widget.pulllistview.PullListView;

import java.util.List;

/**
 * 加载更多监听器
 */
class LoadMoreListener implements PullListView.OnPullListener {
    final ChatActivity activity;

    LoadMoreListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // The delayed list refresh is posted before the query, so it is scheduled whether or not
        // any records come back.
        this.activity.handler.postDelayed(new LoadMoreRunnable(this), 800);
        
        // 加载更多聊天记录
        this.activity.loadOffset = this.activity.loadOffset + 10;
        List<ChatMessage> loadChatRecords;
        if (this.activity.currentUser != null) {
            loadChatRecords = ChatRecordManager.loadChatRecords(this.activity.loadOffset, 10, this.activity.conversationId, this.activity.currentUser.getUserId());
        } else {
            // With no current user the query passes 0 as the user id.
            loadChatRecords = ChatRecordManager.loadChatRecords(this.activity.loadOffset, 10, this.activity.conversationId, 0);
        }
        // An empty page stops the refresh indicator at once, but the offset has already grown by
        // 10 and stays there.
        if (loadChatRecords == null || loadChatRecords.size() <= 0) {
            this.activity.msgListView.stopRefresh();
        } else if (this.activity.messageAdapter != null) {
            this.activity.messageAdapter.prependMessages(loadChatRecords);
        } else {
            this.activity.messageAdapter = new ChatAdapter(this.activity, loadChatRecords);
            this.activity.messageAdapter.setItemListener(this.activity.adapterListener);
            this.activity.msgListView.setAdapter(this.activity.messageAdapter);
        }
    }
}
