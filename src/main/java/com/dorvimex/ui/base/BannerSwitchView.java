/*
 * A swipeable media banner: a ViewPager backed by BannerAdapter over the UserInfo media list, with
 * a row of dot indicators beneath it. The adapter reports back through three small listener
 * classes that resize the pager and forward taps and video events to the single
 * OnBannerPageListener. currentPage is shared state: page selection updates it, data reloads clamp
 * or overwrite it, and the tap listener reads it. On each data change the adapter is refreshed
 * first, then the dots are rebuilt from the same list and the pager is moved to the kept page.
 */
package com.dorvimex.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.ui.adapter.BannerAdapter;
import com.dorvimex.zz.video.widget.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

public class BannerSwitchView extends FrameLayout implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    private LinearLayout dotsContainer;
    private List<ImageView> dotViews;
    private BannerAdapter adapter;
    OnBannerPageListener pageListener;

    private View itemView;
    private View rootView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the page last selected or set; the tap listener reads it, and setData reuses it to
     * keep the position across reloads.
     */
    int currentPage = 0;
    private UserInfo data;

    private BannerSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        initViews();
    }

    /**
     * data is stored before initViews because the adapter is built from its media list; the dots
     * are then built and the first one is highlighted.
     */
    public BannerSwitchView(Context context, AttributeSet attrs, UserInfo data) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
        initViews();
        buildDots();
        selectDot(0);
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.user_image_switch_view, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.banner_viewpager);
        dotsContainer = (LinearLayout) rootView.findViewById(R.id.banner_point);
        itemView = rootView.findViewById(R.id.banner_view_item);

        viewPager.setOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // torn down during short swipes.
        viewPager.setOffscreenPageLimit(3);

        if (adapter == null) {
            adapter = new BannerAdapter(context, data.getMediaList());
            adapter.setSelectListener(new BannerHeightListener(this));
            adapter.setClickListener(new BannerImageTapListener(this));
            adapter.setVideoStateListener(new BannerIndexListener(this));
        }
        viewPager.setAdapter(adapter);
    }

    public void setDataAt(UserInfo data, int position) {
        if (data != null) {
            this.data = data;
            if (adapter != null) {
                adapter.setBanners(this.data.getMediaList());
            }

            // The old dots are removed before buildDots, otherwise a rebuild would append a second
            // set. The caller's position then drives the dots, currentPage and the pager, whereas
            // setData keeps the existing currentPage.
            dotsContainer.removeAllViews();
            buildDots();
            selectDot(position);
            currentPage = position;
            viewPager.setCurrentItem(position);
        }
    }

    public void setData(UserInfo data) {
        if (data != null) {
            this.data = data;
            if (adapter != null) {
                adapter.setBanners(this.data.getMediaList());
            }
            if(dotsContainer != null)
                dotsContainer.removeAllViews();
            buildDots();
            // Clamps the kept page to the new list: with currentPage 4 and a three-item list it
            // becomes 2. An empty list gives -1, which selectDot leaves unhighlighted.
            if(currentPage >= this.data.getMediaList().size()) {
                currentPage = this.data.getMediaList().size() - 1;
            }
            selectDot(currentPage);
            viewPager.setCurrentItem(currentPage);
        }
    }

    public void setItemMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        itemView.setLayoutParams(layoutParams);
    }

    void buildDots() {
        // The list is replaced on every call, so with null data it stays empty and selectDot does
        // nothing.
        dotViews = new ArrayList<>();
        if (data != null) {
            int total = data.getMediaList().size();

            // A list of one item or none needs no indicator, so the row is hidden.
            if(total <= 1)
                dotsContainer.setVisibility(GONE);
            else
                dotsContainer.setVisibility(VISIBLE);

            for (int i = 0; i < total; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.circle_white_press);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ScreenUtil.dpToPx(7.0F), ScreenUtil.dpToPx(7.0F)));
                // Each dot is 7dp square with 4dp on both sides, so the dots sit 15dp apart centre
                // to centre.
                layoutParams.leftMargin = ScreenUtil.dpToPx(4.0F);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                dotsContainer.addView(imageView, layoutParams);
                dotViews.add(imageView);
            }
        }
    }

    public void selectDot(int position) {
        if (dotViews != null) {
            for (int i = 0; i < dotViews.size(); i++) {
                dotViews.get(i).setImageResource(R.drawable.circle_white_press);
            }
            // Every dot is reset to the unselected image first, and only an in-range position gets
            // the selected one; any other value leaves all the dots unselected.
            if (position >= 0 && position < dotViews.size()) {
                dotViews.get(position).setImageResource(R.drawable.circle_white);
            }
        }
    }

    public void clearData() {
        if (adapter != null)
            adapter.clear();
        if (dotsContainer != null)
            dotsContainer.removeAllViews();
    }

    /**
     * The adapter supplies the current video view; only a visible one that is playing is switched
     * to its cover.
     */
    public void pauseVideo() {
        VideoPlayView view = adapter.getCurrentVideoView();
        if(view != null && view.getVisibility() == View.VISIBLE) {
            if(view.isPlaying())
                view.showCover();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            // Settling begins after the user lets go and the pager heads for a page, so the video
            // is paused then; dragging alone does nothing.
            case ViewPager.SCROLL_STATE_SETTLING:
                pauseVideo();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * currentPage is updated before the listener runs, so the callback sees the new page.
     */
    @Override
    public void onPageSelected(int position) {
        selectDot(position);
        currentPage = position;
        if (pageListener != null) {
            pageListener.onPageSwiped(position);
        }
    }

    public void setOnBannerPageListener(OnBannerPageListener listener) {
        this.pageListener = listener;
    }

    /**
     * Host callbacks: onPageChanged carries the adapter's video-state position, onPageSwiped the
     * newly selected page, and onPageTapped the page showing when it was tapped.
     */
    public interface OnBannerPageListener {
        void onPageChanged(int position);
        void onPageSwiped(int position);
        void onPageTapped(int position);
    }
}
