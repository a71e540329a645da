/*
 * Builds the right-hand drawer: a ViewPager driven by RightMenuAdapter whose page-change callbacks
 * keep PlayTabContainer and the adapter's selected tab in step. A Handler is registered with
 * MessageDispatcher on construction, and release unregisters it, cancels pending image loads and
 * releases the adapter's views, so release must be called when the menu is discarded. The
 * signed-in user's avatar is loaded into the background at setup and on each refresh. Per-tab red
 * dots are saved as two PreferenceUtil booleans: they are restored at setup and cleared when their
 * tab is selected.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.adapter.RightMenuAdapter;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.view.widget.PlayTabContainer;
import com.dorvimex.zz.view.widget.PlayTabStrip;

public class RightMenu extends RelativeLayout implements ViewPager.OnPageChangeListener {

    TextView titleView;
    TextView titleValueView;

    private View rootView;
    private ViewPager viewPager = null;
    private PlayTabContainer tabContainer = null;
    private PlayTabStrip tabStrip;
    private ImageView backgroundView;
    Context context;
    private RightMenuAdapter adapter;
    /**
     * Collects every background image request so release can cancel them all at once.
     */
    private ImageRequestHolder imageRequestHolder = new ImageRequestHolder();
    private LayoutInflater inflater;
    private Handler handler;

    private UserInfo userInfo;
    /**
     * The page last selected, used for the initial selection and by clearCurrentRedDot.
     */
    private int currentPage = 0;

    public RightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The handler is created and registered with the dispatcher before the views exist.
        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new Handler(new RightMenuHandler(this));
        MessageDispatcher.getInstance().registerHandler(handler);
    }

    public RightMenu(Context context) {
        this(context, null);
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.right_menu, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.right_menu_viewpager);
        viewPager.setOnPageChangeListener(this);
        tabContainer = (PlayTabContainer) rootView.findViewById(R.id.pager_tab_container);
        tabStrip = (PlayTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        backgroundView = (ImageView) rootView.findViewById(R.id.right_menu_background);
        titleView = (TextView) rootView.findViewById(R.id.right_menu_title);
        titleValueView = (TextView) rootView.findViewById(R.id.right_menu_title_value);
        // userInfo is set only when both the session and its user info exist; otherwise it stays
        // null and no background is loaded.
        if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null) {
            userInfo = MainApp.getInstance().getUserSession().getUserInfo();
        }
        setupPager();
    }

    private void setupPager() {
        // Converts 280 dp to pixels and halves it: if dpToPx returns 560, each tab is 280 px wide.
        int tabWidth = ScreenUtil.dpToPx(280.0F) / 2;
        // Guarded so a later call to setupPager keeps the existing adapter rather than building a
        // new one.
        if (adapter == null) {
            adapter = new RightMenuAdapter(context);
        }
        adapter.setTabListener(new RightMenuCountListener(this));
        viewPager.setAdapter(adapter);
        tabContainer.setViewPagerWithTabWidth(viewPager, tabWidth);
        tabStrip.setTextColor("#ffffff");
        tabStrip.setSelectedTextColor("#ffffff");
        viewPager.setCurrentItem(currentPage, true);
        if (userInfo != null) {
            loadBackground(backgroundView, userInfo.getAvatar(), R.drawable.transparent_bg, true);
        }
        // The tab container and the adapter are told about the starting page directly, so the
        // first tab is marked even without a page-change callback.
        tabContainer.onPageSelected(currentPage);
        adapter.selectTab(currentPage);
        restoreRedDots();
    }

    /**
     * 恢复红点
     */
    private void restoreRedDots() {
        // The key maps to a tab position: the chat flag restores position 1 and the match flag
        // restores position 0.
        if (PreferenceUtil.getBoolean(context, "tab_chat_red_dot", false)) {
            setTabRedDot(1, true);
        }
        if (PreferenceUtil.getBoolean(context, "tab_all_match_red_dot", false)) {
            setTabRedDot(0, true);
        }

    }

    /**
     * Showing a dot never writes to preferences. Hiding one clears the stored flag: position 0
     * clears the match key and any other position clears the chat key.
     */
    public void setTabRedDot(int position, boolean display) {
        tabContainer.setNumVisible(position, display);
        if (!display) {// 不显示
            if (position == 0) {
                PreferenceUtil.putBoolean(context, "tab_all_match_red_dot", false);
            } else {
                PreferenceUtil.putBoolean(context, "tab_chat_red_dot", false);

            }
        }
    }

    /**
     * 打开抽屉时刷新配对和聊天列表。
     */
    public void onMenuOpened() {
        refreshData();
    }

    /**
     * 关闭抽屉时隐藏当前页的红点。
     */
    public void onMenuClosed() {
        clearCurrentRedDot();
    }

    /**
     * Hides the dot on screen only; unlike setTabRedDot with false, the stored flag stays set, so
     * restoreRedDots can bring it back.
     */
    public void clearCurrentRedDot() {
        tabContainer.setNumVisible(currentPage, false);
    }

    public void refreshData() {

        // If the session has gone, the previously cached userInfo is kept and its avatar is loaded
        // again.
        if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserInfo() != null) {
            userInfo = MainApp.getInstance().getUserSession().getUserInfo();
        }
        if (userInfo != null) {
            loadBackground(backgroundView, userInfo.getAvatar(), R.drawable.transparent_bg, true);

        }
        // Match data is requested and the chat view paused before the pager is told its data
        // changed.
        adapter.loadMatches();
        adapter.pauseChatView();
        adapter.notifyDataSetChanged();
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabContainer.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Keeps the container, the adapter and currentPage in step, then hides the page's dot and
     * clears its stored flag.
     */
    @Override
    public void onPageSelected(int position) {
        tabContainer.onPageSelected(position);
        adapter.selectTab(position);
        currentPage = position;

        setTabRedDot(position, false);
    }

    private void loadBackground(ImageView view, String imageUrl, int defaultRes, boolean animation) {
        // The view is tagged with the URL being loaded before the request starts, and the callback
        // receives the view, default resource and animation flag.
        view.setTag(imageUrl);
        ImageRequest imageRequest = ImageLoader.getInstance().loadImage(imageUrl, new RightMenuImageCallback(this, view, defaultRes, animation), true, false);
        imageRequestHolder.addRequest(imageRequest);
    }

    /**
     * Each step is null-checked, so release only undoes what was set up.
     */
    public void release() {
        if (imageRequestHolder != null) {
            imageRequestHolder.cancelAll();
        }
        if (adapter != null) {
            adapter.releaseViews();
        }
        if (handler != null) {
            MessageDispatcher.getInstance().unregisterHandler(handler);
        }
    }
}
