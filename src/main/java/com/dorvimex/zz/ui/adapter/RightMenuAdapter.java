/*
 * Pages between a match list and a chat view, creating each view once and reusing it, and loads
 * matches in pages of ten. A refresh restarts at offset 0, while a load-more starts at the number
 * of matches held. The load callbacks write results and counts back into the package-visible
 * fields and notify the tab listener. selectTab reports the count belonging to the newly chosen
 * tab.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.ListItem;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.app.ui.view.MessageView;
import com.dorvimex.app.ui.view.RightMenuListView;

import java.util.ArrayList;
import java.util.List;

public class RightMenuAdapter extends PagerAdapter {

	public static final int TAB_MATCH = 0;
	public static final int TAB_CHAT = 1;
	private static final int PAGE_SIZE = 10;
	
	public interface MenuCountListener {
		public void onTabUpdated(String tabTitle, int count);
	}
	private List<String> titles = new ArrayList<String>();
	private Context context;
	private int offset = 0;
	
	/**
	 * Shared with MatchListCallback, which replaces it, and MoreMatchListCallback, which appends
	 * to it; its size is the next load-more offset.
	 */
	List<ListItem> matches;
	int currentTab = TAB_MATCH;
	/**
	 * Set only by the load callbacks, and only while a tab listener is present.
	 */
	int matchCount = 0;
	private int chatCount = 0;
	
	private MessageView chatView;
	RightMenuListView matchListView;
	MenuCountListener tabListener;
	
	public RightMenuAdapter(Context c) {
		this.context = c;
		matches = new ArrayList<ListItem>();
		/** 初始化状态 */
		initState();
		initTitles();
	}
	
	private void initState() {
	}
	
	private void initTitles() {
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.right_menu_all_match));
		list.add(context.getString(R.string.right_menu_chat));
		if (list != null) {
			setTitles(list);
		}
	}
	
	public void setTitles(List<String> list) {
		if (list != null) {
			titles = list;
		}
	}
	
	public String getTitle(int position) {
		// Positions past the title list yield an empty title rather than throwing.
		return position >= titles.size() ? "" : titles.get(position);
	}
	
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return getTitle(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only removes the view from the pager; the field keeps it, so instantiateItem adds the
		// same instance back later.
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Position 0 is the match list and 1 is the chat view; any other position falls back to
		// the match list.
		if (position == 0) {
			if (matchListView == null) {
				createMatchListView();
			}
			container.addView(matchListView);
			return matchListView;
		} else if (position == 1) {
			if (chatView == null) {
				createChatView();
			}
			container.addView(chatView);
			return chatView;
		} 
		
		if (matchListView == null) {
			createMatchListView();
		}
		container.addView(matchListView);
		return matchListView;
	}

	public void selectTab(int position) {
		currentTab = position;
		if (currentTab == TAB_MATCH) {
			if (tabListener != null) tabListener.onTabUpdated("配对", matchCount);
		} else if (currentTab == TAB_CHAT) {
			if (tabListener != null) tabListener.onTabUpdated("聊天", chatCount);
		}
	}

	private void createChatView() {
		chatView = new MessageView(context, null);
	}
	
	private void createMatchListView() {
		matchListView = new RightMenuListView(context);
		// The list's refresh and load-more gestures are routed back to loadMatches and
		// loadMoreMatches.
		matchListView.setListener(new RightMenuListener(this));
	}

	public void pauseChatView() {
		if (chatView != null) chatView.refresh();
	}
	
	public void loadMatches() {
		offset = 0;
		/** 加载对方的信息 */
		RequestManager.getInstance().loadMatchList(new MatchListCallback(this), offset, PAGE_SIZE);
	}
	
	public void loadMoreMatches() {
		// With 10 matches held, the next request asks for items from offset 10.
		offset = matches.size();
		RequestManager.getInstance().loadMatchList(new MoreMatchListCallback(this), offset, PAGE_SIZE);
	}
	
	
	public void setTabListener(MenuCountListener listener) {
		tabListener = listener;
	}
	
	public void releaseViews() {
		if (chatView != null) {
			chatView.release();
		}
		if (matchListView != null) {
			matchListView.notifyDataChanged();
		}
	}
	
	
}
