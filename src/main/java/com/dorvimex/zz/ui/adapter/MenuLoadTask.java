/*
 * Runnable that RightMenuListAdapter.scheduleLoad posts; it loads one page of message-center
 * records of types 1 and 5 and passes the result to MenuLoadCallback.
 */
package com.dorvimex.zz.ui.adapter;

import com.dorvimex.zz.db.manager.MsgCenterManager;

/**
 * 加载消息中心数据
 *
 */
class MenuLoadTask implements Runnable {
    final RightMenuListAdapter adapter;
    /**
     * 页索引
     */
    final int page;
    /**
     * 页面大小
     */
    final int pageSize;

    MenuLoadTask(RightMenuListAdapter adapter, int page, int pageSize) {
        this.adapter = adapter;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        MsgCenterManager
                .loadMsgCenterListByType(page, pageSize, 1, 5, new MenuLoadCallback(this));
    }
}
