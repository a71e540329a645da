/*
 * Message center list view. It reads conversations from MsgCenterManager into a MessageListAdapter
 * shown in a pull-to-refresh list. refresh reloads the same first batch and recomputes hasMore,
 * and release detaches the adapter and the pull listener.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.ui.adapter.MessageListAdapter;
import com.dorvimex.zz.view.widget.pulllistview.PullListView;

import java.util.List;

public class MessageView extends LinearLayout{

	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	PullListView listView;
	Handler handler;
	MessageListAdapter adapter;
	
	private TextView emptyText;
	
	private Dialog dialog;
	boolean hasMore = false;
	int page = 0;
	
	/**
	 * Field initialisers run before the constructor body, so this listener exists when initViews
	 * registers it.
	 */
	PullListView.OnPullListener loadMoreListener = new MessageViewLoadListener(this);
	
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		initHandler();
		initViews();
	}
	
	private void initHandler(){
		handler = new Handler(new MessageViewHandlerCallback(this));
	}
	private void initViews() {
		rootView = (View) inflater.inflate(R.layout.message_view, this);
		listView = (PullListView) rootView.findViewById(R.id.message_view_listview);
		listView.setOnPullListener(loadMoreListener);
		listView.setPullRefreshEnabled(true);
		listView.setHintTextColor(Color.parseColor("#ffffff"));
		List<ChatMessageEvent> msgList = MsgCenterManager.loadMsgCenterList(0, 10,
				5, null);

		adapter = new MessageListAdapter(context, msgList);
		listView.setAdapter(adapter);
	}
	
	public void refresh(){
		List<ChatMessageEvent> msgList = MsgCenterManager.loadMsgCenterList(0, 10,
				5, null);
		if(adapter != null){
			adapter.setConversations(msgList);
			// page is reset only when an adapter already existed.
			page = 0;
		} else {
			adapter = new MessageListAdapter(context, msgList);
			listView.setAdapter(adapter);			
		}
		
		// hasMore is true when the count is a multiple of 10: 10 or 20 items give true, 7 give
		// false, an empty list gives true and a null list gives false.
		if(msgList != null && msgList.size()%10 == 0){
			hasMore = true;
		} else{
			hasMore = false;
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	final void loadMore(){
		// Ends both the refresh and the load-more indicators of the list.
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	public void release(){
		if(listView != null){
			// The list is detached from the adapter and the pull listener before the adapter's own
			// release runs.
			listView.setAdapter(null);
			listView.setOnPullListener((PullListView.OnPullListener)null);
		}
		if(adapter != null){
			adapter.release();
		}
	}
}
