/*
 * Pull listener for MessageView: a refresh reloads at once and schedules a follow-up after 800 ms,
 * and a load-more schedules loadMore after 800 ms, moves the page value on by 10, reads that batch
 * from MsgCenterManager and appends it.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.view.widget.pulllistview.PullListView;

import java.util.List;

class MessageViewLoadListener implements PullListView.OnPullListener {
	final MessageView view;

	MessageViewLoadListener(MessageView v) {
		view = v;
	}

	@Override
	public void onRefresh() {
		view.handler.postDelayed(new MessageViewRefreshRunnable(this), 800);
		view.refresh();
	}

	@Override
	public void onLoadMore() {
		view.handler.postDelayed(new MessageViewDelayedRunnable(this), 800);
		// From page 0 the value becomes 10; if that read returns nothing it goes back to 0 and the
		// list shows no more data, so the next pull asks for 10 again.
		view.page += 10;
		List<ChatMessageEvent> msgEvents = MsgCenterManager.loadMsgCenterList(
				view.page, 10, 5, null);
		if ((msgEvents == null) || (msgEvents.size() <= 0)) {
			view.listView.showNoMoreData();
			view.page -= 10;
		} else {
			if (view.adapter != null) {
				view.adapter.appendConversations(msgEvents);
			}
		}
	}
}
