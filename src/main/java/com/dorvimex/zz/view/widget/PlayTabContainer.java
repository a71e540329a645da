/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. After inflation it finds a
 * PlayTabStrip child by id, and setViewPager fills that strip with one inflated tab per adapter
 * page. As page callbacks arrive, it forwards the position and offset to the strip for the
 * indicator and scrolls itself so the current tab stays near the left edge. For the scroll
 * callbacks to arrive, this view has to be registered as the pager's page listener, and the layout
 * must contain the strip before any method here is called.
 */
package com.dorvimex.zz.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.AppAttrs;
import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ScreenUtil;

public class PlayTabContainer extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener {

	/**
	 * With this many tabs or fewer, each tab gets a fixed width; with more, tabs keep the width
	 * from their inflated layout and the row scrolls.
	 */
	private static final int MAX_FIXED_WIDTH_TABS = 3;

	private PlayTabStrip tabStrip;
	/**
	 * Starting in SETTLING means an onPageSelected that arrives before any state change only
	 * recolors the titles.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_SETTLING;
	/**
	 * A width of 0 means none was given, and the fixed-width tabs then split the screen width
	 * evenly.
	 */
	private int tabWidth = 0;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the last scroll target so that repeated calls with the same value skip scrollTo.
	 */
	private int lastScrollX;
	ViewPager viewPager;
	private boolean showDividers = true;

	private final int titleOffset;

	/**
	 * constructors
	 */
	public PlayTabContainer(Context context) {
		this(context, null, 0);
	}

	public PlayTabContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlayTabContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					AppAttrs.Styleables.PLAY_TAB_CONTAINER, defStyle, 0);
			// Styleable index 0 holds the tab width and index 1 turns the dividers on or off.
			tabWidth = (int) a.getDimension(
					0, 0);
			showDividers = a.getBoolean(1, true);
			a.recycle();
		}
		setup();
		setClipChildren(false);
		setHorizontalScrollBarEnabled(false);
		titleOffset = context.getResources().getDimensionPixelSize(
				R.dimen.tab_strip_title_offset);
	}

	// /////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// tabStrip stays null until inflation finishes, so the methods that use it need a layout
		// with this id.
		tabStrip = (PlayTabStrip) findViewById(R.id.pager_tab_strip);
	}

	private void setup() {

	}

	private void scrollToChild(int position, int offset) {

		int countTabs = tabStrip.getChildCount();
		// position == countTabs passes this check, but getChildAt then returns null and the null
		// check below ends the call.
		if (countTabs == 0 || position < 0 || position > countTabs) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(position);
		if (selectedChild != null) {
			int newScrollX = selectedChild.getLeft() + offset;

			// keep the selected tab slightly away from the left edge
			if (position > 0 || offset > 0) {
				// Example: a tab left of 300 with titleOffset 40 scrolls to 260, while the first
				// tab with no offset scrolls to 0.
				newScrollX -= titleOffset;
			}

			if (newScrollX != lastScrollX) {
				lastScrollX = newScrollX;
				scrollTo(newScrollX, 0);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

		int tabCount = tabStrip.getChildCount();
		if (tabCount == 0 || position < 0 || position >= tabCount) {
			return;
		}

		tabStrip.setScrollPosition(position, positionOffset, positionOffsetPixels);

		View selectedChild = tabStrip.getChildAt(position);
		// The offset is the swipe fraction times the current tab's width, so 0.5 across a 200 px
		// tab adds 100 px.
		int extraOffset = (selectedChild != null) ? (int) (positionOffset * selectedChild
				.getWidth()) : 0;
		scrollToChild(position, extraOffset);
	}

	@Override
	public void onPageSelected(int position) {

		// Only IDLE moves the indicator and scrolls; SETTLING only recolors the titles, and
		// DRAGGING changes nothing here.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {// 设置滑动停靠的标题
			tabStrip.setCurrentPosition(position);
			scrollToChild(position, 0);
		} else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
			tabStrip.updateTextColors(position);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * 设置下划线颜色
	 */
	public void setIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
	}

	public void setViewPagerWithTabWidth(ViewPager viewPager, int tabContentWidth) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();

		PagerAdapter adapter = this.viewPager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (tabContentWidth > 0)
			tabWidth = tabContentWidth;
		final int COUNT = adapter.getCount();
		for (int i = 0; i < COUNT; i++) {
			RelativeLayout tab = (RelativeLayout) inflater.inflate(
					R.layout.play_tab_strip_text, tabStrip, false);

			if (COUNT <= 3){
				if (tabWidth != 0) {
					tab.setLayoutParams(new FrameLayout.LayoutParams(tabWidth,
							FrameLayout.LayoutParams.MATCH_PARENT));
				} else {
					// Example: a screen width of 1080 with 3 tabs gives each tab 360 px.
					tab.setLayoutParams(new FrameLayout.LayoutParams((ScreenUtil.screenWidth
							/ (COUNT)), FrameLayout.LayoutParams.MATCH_PARENT));
				}
			}
				TextView txt = (TextView) tab.findViewById(R.id.tab_txt);
				txt.setText(adapter.getPageTitle(i));
				tab.setOnClickListener(new TabSelectListener(this, i));
				tabStrip.addView(tab);
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();

		PagerAdapter adapter = this.viewPager.getAdapter();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final int COUNT = adapter.getCount();
		for (int i = 0; i < COUNT; i++) {
			RelativeLayout tab = (RelativeLayout) inflater.inflate(
					R.layout.play_tab_strip_text, tabStrip, false);

			if (COUNT <= MAX_FIXED_WIDTH_TABS) {
				if (tabWidth != 0) {
					tab.setLayoutParams(new FrameLayout.LayoutParams(tabWidth,
							FrameLayout.LayoutParams.MATCH_PARENT));
				} else {
					tab.setLayoutParams(new FrameLayout.LayoutParams((ScreenUtil.screenWidth
							/ (COUNT)), FrameLayout.LayoutParams.MATCH_PARENT));
				}
			}
				TextView txt = (TextView) tab.findViewById(R.id.tab_txt);
				txt.setText(adapter.getPageTitle(i));
			if(showDividers){
				ImageView divider = (ImageView)tab.findViewById(R.id.tab_dividing);
				// Every tab except the last has its divider shown; the last tab's divider keeps
				// whatever visibility the layout gives it.
				if(i<COUNT-1){
					divider.setVisibility(VISIBLE);
				}
			}


			tab.setOnClickListener(new TabClickListener(this, i));
			tabStrip.addView(tab);
		}
	}

	public int getTabCount() {
		// viewPager is only set by the two setViewPager methods, so one of them has to run first.
		PagerAdapter adapter = this.viewPager.getAdapter();
		return adapter.getCount();
	}

	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	public void setNumVisible(int position, boolean isVisible){
		tabStrip.setNumVisible(position, isVisible);
	}
}
