/*
 * Onboarding pager that, once inflated from XML, builds one page per entry of guideImages, hands
 * them to a ViewPager through the inner adapter, and draws a row of dots that follow the selected
 * page. Page changes flow from onPageSelected into selectPage and updatePoints. selectPage records
 * in default shared preferences whether the last page is showing. Clicking the enter button on the
 * last page stores that the guide was read and then notifies the OnEnterListener. The static
 * helpers read and write those two preference flags, and release detaches the listener and adapter
 * from the pager.
 */
package com.dorvimex.app.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/** 引导页面 */
public class GuideView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Boolean in default shared preferences, written true by setUserGuideRead and read by
	 * isUserGuideRead with false when absent.
	 */
	public static final String READ_USER_GUIDE_KEY = "is_read_user_guide_key";
	/**
	 * Boolean that selectPage sets true while the last page (index guideImages.length - 1) is
	 * current and false otherwise; initViews resets it to false.
	 */
	public static final String READ_THIRD_PAGE_KEY = "is_read_guide_third_page_key";
	private Context context;
	private LinearLayout guideLayout;
	private LinearLayout pointContainer;
	private ViewPager viewPager;
	private ArrayList<View> pages;
	private GuidePagerAdapter pagerAdapter;
	private List<ImageView> pointViews;
	/**
	 * Sets the number of pages and dots; tipTitles and tipSubtitles are indexed by the same
	 * position, so the three arrays must keep equal length.
	 */
	private final int[] guideImages = new int[] { R.drawable.guide_item1, R.drawable.guide_item2,
			R.drawable.guide_item3, R.drawable.guide_item4 };
	/**
	 * The last entries are empty because the last page hides tips1 and tips2 and shows tips0
	 * instead.
	 */
	private final String[] tipTitles = { "向右滑照片匿名喜欢他/她", "向左滑照片跳过他/她", "如果你“喜欢”的人也“喜欢”了你", "" };
	private final String[] tipSubtitles = { "(或点击心形按钮)", "(或点击X按钮)", "你们就可以开始聊天啦！", "" };
	/**
	 * Starts at 0 to match the pager's first item, so selecting page 0 again changes nothing until
	 * another page has been shown.
	 */
	private int currentPosition = 0;
	private TextView enterButton; // 进入按钮
	private OnEnterListener onEnterListener;
	private SharedPreferences preferences = null;

	/**
	 * Only keeps the context; the child views come from the inflated layout and are bound later in
	 * onFinishInflate.
	 */
	public GuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public GuideView(Context context) {
		this(context, null, 0);
	}

	public GuideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	protected void initViews() {
		// 初始化阅读第三页值
		setThirdPageRead(false);
		// The preferences field is only assigned here; the static helpers fetch their own
		// preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		pointContainer = (LinearLayout) findViewById(R.id.guide_point);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setOnPageChangeListener(this);
		pages = new ArrayList<>();
		// With four images the loop gives: index 0 shows image2, index 1 shows image1, indexes 2
		// and 3 show the main image, index 2 gets the opaque subtitle colour, and index 3 replaces
		// the tip lines with tips0 and the enter button.
		for (int i = 0; i < guideImages.length; i++) {
			// Inflated without a parent, so each page stays detached until the adapter adds it to
			// the pager.
			View view = View.inflate(context, R.layout.guide_view_item, null);
			TextView tips0 = (TextView) view.findViewById(R.id.guide_item_tips0);
			TextView tips1 = (TextView) view.findViewById(R.id.guide_item_tips1);
			TextView tips2 = (TextView) view.findViewById(R.id.guide_item_tips2);
			ImageView image = (ImageView) view.findViewById(R.id.guide_item_image);
			image.setBackgroundResource(guideImages[i]);
			ImageView image1 = (ImageView) view.findViewById(R.id.guide_item_image1);
			ImageView image2 = (ImageView) view.findViewById(R.id.guide_item_image2);
			if (0 == i) {
				image2.setVisibility(VISIBLE);
			} else {
				image2.setVisibility(GONE);
			}
			if (1 == i) {
				image1.setVisibility(VISIBLE);
			} else {
				image1.setVisibility(GONE);
			}
			if (i >= guideImages.length - 2) {
				image.setVisibility(VISIBLE);
			} else {
				image.setVisibility(GONE);
			}
			tips1.setText(tipTitles[i]);
			tips2.setText(tipSubtitles[i]);
			if (i == (guideImages.length - 2)) {
				tips2.setTextColor(Color.parseColor("#ffffff"));
			} else {
				// Every page except the one two before the last gets white at alpha 0x80, about
				// half opacity.
				tips2.setTextColor(Color.parseColor("#80ffffff"));
			}

			if (i == (guideImages.length - 1)) {
				enterButton = (TextView) view.findViewById(R.id.guide_enter_btn);
				enterButton.setVisibility(View.VISIBLE);
				enterButton.setOnClickListener(this);
				tips0.setVisibility(View.VISIBLE);
				tips1.setVisibility(View.GONE);
				tips2.setVisibility(View.GONE);
			}
			pages.add(view);
		}
		pagerAdapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// initPoints must run first: updatePoints does nothing while pointViews is null and
		// indexes into the list that initPoints builds.
		initPoints();
		updatePoints(0);
	}

	/**
	 * Ignores indexes outside 0..guideImages.length - 1 and the page that is already current.
	 * Otherwise it moves the pager, records the position and sets the preference flag true only
	 * for the last index, e.g. 3 of 4.
	 */
	private void selectPage(int selected) {
		if (selected >= 0 && selected <= guideImages.length - 1 && currentPosition != selected) {
			viewPager.setCurrentItem(selected);
			currentPosition = selected;
			if (currentPosition == guideImages.length - 1) {
				setThirdPageRead(true);
			} else {
				setThirdPageRead(false);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// selectPage filters repeats, but updatePoints runs on every selection, so the dots always
		// follow the pager.
		selectPage(position);
		updatePoints(position);
	}

	/** 设置用户已经阅读完引导页 */
	public static void setUserGuideRead() {
		// Uses the application instance so the static call needs no view context; commit writes
		// synchronously before returning.
		SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit();
		preferenceEditor.putBoolean(READ_USER_GUIDE_KEY, true);
		preferenceEditor.commit();
	}

	/** 是否已经阅读过引导页面 */
	public static boolean isUserGuideRead(Context context) {
		// Returns false when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(READ_USER_GUIDE_KEY, false);
	}

	/**设置用户是否已经阅读第三页值*/
	public static void setThirdPageRead(boolean isRead){
		SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit();
		preferenceEditor.putBoolean(READ_THIRD_PAGE_KEY, isRead);
		preferenceEditor.commit();
		
	}
	
	 /**获录用户是否已经阅读第三页值*/
	public static boolean isThirdPageRead(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(READ_THIRD_PAGE_KEY, false);
	}
	
	/** 解除相关的事件 */
	public void release() {
		// The page listener is cleared before the adapter is removed; afterwards viewPager is
		// null, so a second call skips both blocks.
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager = null;
		}
	}

	/**
	 * Serves the pre-built page views: instantiateItem adds the stored view to the pager at child
	 * index 0 and returns that view as its key, isViewFromObject matches keys by identity, and
	 * destroyItem removes the view again.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public GuidePagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == (object));
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	@Override
	public void onClick(View view) {
		// Only the enter button is handled; the read flag is stored before the listener check, so
		// it is saved even when no listener is set.
		switch (view.getId()) {
		case R.id.guide_enter_btn: // 点击了进入按钮
			setUserGuideRead();
			if (null != onEnterListener) {
				onEnterListener.onEnter();
			}
			break;
		default:
			break;
		}
	}

	/** 初始化游标 */
	void initPoints() {
		// Adds one 7dp dot with 4dp margins on each side per guide image; the container is hidden
		// when there is at most one image.
		pointViews = new ArrayList<>();
		if (guideImages.length <= 1) {
			pointContainer.setVisibility(View.GONE);
		} else {
			pointContainer.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < guideImages.length; i++) {
			ImageView view = new ImageView(context);
			view.setBackgroundResource(R.drawable.circle_white_press);
			LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dpToPx(7.0F), ScreenUtil.dpToPx(7.0F)));
			parameter.leftMargin = ScreenUtil.dpToPx(4.0F);
			parameter.rightMargin = ScreenUtil.dpToPx(4.0F);
			pointContainer.addView(view, parameter);
			pointViews.add(view);
		}
	}

	/**
	 * Resets every dot to circle_white_press and then marks currentIndex with circle_white.
	 * currentIndex must lie in 0..pointViews.size() - 1, or get throws.
	 */
	public void updatePoints(int currentIndex) {
		if (pointViews != null) {
			for (int i = 0; i < pointViews.size(); i++) {
				pointViews.get(i).setImageResource(R.drawable.circle_white_press);
			}
			pointViews.get(currentIndex).setImageResource(R.drawable.circle_white);
		}
	}

	/**
	 * Replaces any earlier listener; with null, the enter click only stores the read flag.
	 */
	public void setOnEnterListener(OnEnterListener listener) {
		onEnterListener = listener;
	}

	/** 点击了进入按钮监听器 */
	public interface OnEnterListener {
		/** 点击了进入按钮 */
		void onEnter();
	}
}
