/*
 * Wraps a PullListView with both pull-to-refresh and load-more enabled, backed by a
 * RightMenuListAdapter that starts with no items. Callers replace the rows with setData or add to
 * them with appendData. A pull gesture goes to a RightMenuListViewPullListener built with this
 * view, and onRefreshComplete stops both the refresh and load-more indicators.
 * OnRightMenuListener, stored through setListener, declares the refresh and load-more callbacks.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.ui.adapter.RightMenuListAdapter;
import com.dorvimex.zz.view.widget.pulllistview.PullListView;

import java.util.List;

public class RightMenuListView extends RelativeLayout {
    Handler handler;
    private Context context;
    private View rootView;
    private PullListView listView;
    private RightMenuListAdapter adapter;
    private View loadingView;
    private LayoutInflater inflater;

    public RightMenuListView(Context context) {
        this(context, null);
    }

    public RightMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initHandler();
        initViews();
    }


    private void initHandler() {
        // The handler dispatches to a callback bound to this view; it is not registered anywhere
        // in the shown code.
        handler = new Handler(new RightMenuListViewHandlerCallback(this));
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.right_menu_list_view, this);
        listView = (PullListView) rootView.findViewById(R.id.right_menu_list_view_pulllistview);
        loadingView = rootView.findViewById(R.id.right_menu_list_view_loading);
        setupListView();
    }

    private void setupListView() {
        listView.setBackgroundResource(android.R.color.transparent);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        listView.setDividerHeight(0);
        listView.setHintTextColor(Color.parseColor("#ffffff"));
        listView.setOnPullListener(refreshListener);
        // Built with null items; setData or appendData supply the rows later.
        adapter = new RightMenuListAdapter(context, null);
        listView.setAdapter(adapter);
        // The loading view is hidden at setup and not shown again in the shown code.
        loadingView.setVisibility(View.GONE);

    }

    /**
     * Initialized with the other fields before the constructor body runs, so it is set when
     * setupListView attaches it.
     */
    private PullListView.OnPullListener refreshListener = new RightMenuListViewPullListener(this);

    public void setData(List<ListItem> list) {
        adapter.setItems(list);
    }

    public void appendData(List<ListItem> list) {
        adapter.appendItems(list);
    }

    public interface OnRightMenuListener {
        void onRefresh();

        void onLoadMore();
    }

    OnRightMenuListener listener;

    public void setListener(OnRightMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Stops both indicators together, so callers need not track which gesture started the request.
     */
    final void onRefreshComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void notifyDataChanged() {
        // Guarded for a null adapter before notifying the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
