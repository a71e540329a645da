/*
 * Runs the right menu adapter's updates on its handler. MSG_REFRESH re-applies reply text and
 * redraws, and MSG_NOTIFY_CHANGED only redraws. MSG_REMOVE_ITEM drops the deleted user's first
 * event from markedItems and from fetchedItems. Code 100006 with a ChatMessageEvent as obj updates
 * the matching item's last content and the reply text held in fetchedItems, and adds the event
 * when none matches.
 */
package com.dorvimex.zz.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.util.ToastUtil;

/**
 * 界面刷新
 */
class MenuMessageCallback implements Handler.Callback {

    final RightMenuListAdapter adapter;

    MenuMessageCallback(RightMenuListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case RightMenuListAdapter.MSG_REFRESH:
                adapter.bindExtraText();
                adapter.notifyDataSetChanged();
                break;
        case RightMenuListAdapter.MSG_NOTIFY_CHANGED:
                adapter.notifyDataSetChanged();
                break;
        case RightMenuListAdapter.MSG_REMOVE_ITEM:
            // msg.obj is the ListItem sent by DeleteReplyCallback, and its user info must be
            // non-null for the comparisons below.
            ListItem item = (ListItem)msg.obj;
            
            /**删除列表数据*/
            if(adapter.markedItems != null){
            	// At most one match is removed per list and the loop breaks at once, so the
            	// removal never shifts an index that is read afterwards.
            	int markSize = adapter.markedItems.size();
            	
            	for(int i = 0;i < markSize;i++){
            		ChatMessageEvent tempEvent = adapter.markedItems.get(i);
            		
            		if(tempEvent != null && tempEvent.getMessage().getUserId() == item.getUserInfo().getUserId()){
            			adapter.markedItems.remove(i);
            			break;
            		}
            	}
            }
            
            if(adapter.fetchedItems.size() > 0){
            	int fetSize = adapter.fetchedItems.size();
            	
            	for(int i = 0;i < fetSize;i++){
            		ChatMessageEvent tempEvent = adapter.fetchedItems.get(i);
            		
            		if(tempEvent.getMessage().getUserId() == item.getUserInfo().getUserId()){
            			adapter.fetchedItems.remove(i);
            			break;
            		}
            	}
            }
            
            // Unlike MSG_REFRESH, this case does not call notifyDataSetChanged, and items itself
            // is left unchanged.
            adapter.bindExtraText();
            break;
        case 100006:
            // A null obj, as in the notification DeleteReplyCallback sends with this code, changes
            // nothing.
            if(msg.obj != null) {
                ChatMessageEvent event = (ChatMessageEvent)msg.obj;

                if(adapter.items != null && adapter.items.size() > 0) {
                    int size = adapter.items.size();

                    for (int i = 0; i < size; i++) {
                        ListItem tempItem = adapter.items.get(i);

                        if(tempItem!=null && tempItem.getUserInfo().getUserId()==event.getMessage().getUserId()){
                            
                            // The row's preview takes the new content at once, and fetchedItems is
                            // updated below so a later bindExtraText keeps showing it.
                            tempItem.setLastContent(event.getMessage().getLastMessage().getContent());
                            
                            boolean hasNew = false;

                            if (adapter.fetchedItems.size() > 0) {
                                int newSize = adapter.fetchedItems.size();

                                for (int j = 0; j < newSize; j++) {
                                    if (adapter.fetchedItems.get(j).getMessage().getUserId() == tempItem.getUserInfo().getUserId()) {
                                        // Empty content falls back to the match-time text built
                                        // from the item's last time, the same text getView shows
                                        // when lastContent is null.
                                        if ("".equals(event.getMessage().getLastMessage().getContent())) {
                                            adapter.fetchedItems
                                                    .get(j)
                                                    .setReplyText(adapter.context.getString(R.string.right_menu_match_pre_times)
                                                            + ToastUtil.formatTime(adapter.context, tempItem.getLastTime()));
                                        } else {
                                            adapter.fetchedItems.get(j).setReplyText(event.getMessage().getLastMessage().getContent());
                                        }

                                        hasNew = true;
                                        break;
                                    }
                                }
                            }

                            // When this user has no event yet, the incoming one is added, and
                            // bindExtraText later uses it only if its replyText is non-null.
                            if(!hasNew){
                                adapter.fetchedItems.add(event);
                            }

                            // The search stops at the first matching item, so one message updates
                            // at most one row.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            break;
        }
        return false;
    }

}
