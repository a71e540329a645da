/*
 * Merges message-center records loaded for the right menu into the adapter's two lists. Index 0 of
 * the result goes to markedItems and index 1 to fetchedItems, and events whose user id is already
 * listed are skipped. It then recomputes totalCount, which scheduleLoad passes as the page index
 * of the next load, and posts MSG_REFRESH one second later.
 */
package com.dorvimex.zz.ui.adapter;

import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.db.manager.MsgCenterManager;

import java.util.List;

/**
 * 加载消息回调
 */
class MenuLoadCallback implements MsgCenterManager.MsgCenterListener {
    final MenuLoadTask task;

    MenuLoadCallback(MenuLoadTask task) {
        this.task = task;
    }

    @Override
    public void onListLoaded(List<List<ChatMessageEvent>> loaded) {
        // The result must hold at least two lists; a null or empty inner list is skipped.
        if (loaded.get(0) != null && loaded.get(0).size() > 0) {
            int size = loaded.get(0).size();
            int tempSize = task.adapter.markedItems.size();

            // An empty target list takes the whole batch without checks, so duplicates within one
            // batch are kept.
            if (tempSize == 0) {
                task.adapter.markedItems.addAll(loaded.get(0));
            } else {
                for (int i = 0; i < size; i++) {
                    ChatMessageEvent tempEvent = loaded.get(0).get(i);
                    boolean exists = false;

                    // Only entries that existed before this batch are compared, because tempSize
                    // is fixed. Example: existing ids {5} and batch {5, 7, 7} add both 7s.
                    for (int j = 0; j < tempSize; j++) {
                        if (task.adapter.markedItems.get(j).getMessage().getUserId() == tempEvent.getMessage().getUserId()) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        task.adapter.markedItems.add(tempEvent);
                    }
                }
            }
        }

        if (loaded.get(1) != null && loaded.get(1).size() > 0) {
            int size = loaded.get(1).size();
            int tempSize = task.adapter.fetchedItems.size();

            if (tempSize == 0) {
                task.adapter.fetchedItems.addAll(loaded.get(1));
            } else {
                for (int i = 0; i < size; i++) {
                    ChatMessageEvent tempEvent = loaded.get(1).get(i);
                    boolean exists = false;

                    for (int j = 0; j < tempSize; j++) {
                        if (task.adapter.fetchedItems.get(j).getMessage().getUserId() == tempEvent.getMessage().getUserId()) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        task.adapter.fetchedItems.add(tempEvent);
                    }
                }
            }
        }

        if (task.adapter.markedItems != null && task.adapter.fetchedItems != null) {
            task.adapter.totalCount = task.adapter.markedItems.size() + task.adapter.fetchedItems.size();
        }

        // MenuMessageCallback handles MSG_REFRESH by calling bindExtraText and then
        // notifyDataSetChanged.
        task.adapter.handler.sendEmptyMessageDelayed(RightMenuListAdapter.MSG_REFRESH, 1000);
    }

    @Override
    public void onResult(boolean updated) {
    }
}
