/*
 * Shows one interest category as an icon plus tag text, or shows a hint or nothing when the
 * category has no items. bindInterests only displays the row. For style 2,
 * bindInterestsWithListener also makes the row open an add-item dialog through
 * InterestClickListener, and showDialog builds that dialog with callbacks that receive this view.
 * In both bind methods the icon follows the types of the listed interests.
 */
package com.dorvimex.zz.ui.itemview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.view.widget.TagTextView;

import java.util.List;

public class HomepageMyInterestItemView extends RelativeLayout {

	Context context;
	Dialog dialog;
	
	private View root;
	private ImageView image;
	private TextView frameTips;
	private TagTextView textView;
	private LayoutInflater inflater;
	
	/**
	 * Values for the style argument of the bind methods: style 1 hides an empty row, and any other
	 * value shows the hint in it.
	 */
	public static final int STYLE_ONE = 1;
	public static final int STYLE_TWO = 2;
	
	public HomepageMyInterestItemView(Context context) {
		this(context, null);
	}

	public HomepageMyInterestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		
		initViews();
	}
	
	private void initViews() {
		// Inflates into this view as parent, so the children found below live inside this
		// RelativeLayout.
		root =  inflater.inflate(R.layout.homepage_view_my_interst_item_view, this);
		frameTips = (TextView) root.findViewById(R.id.homepage_view_my_interest_itemview_frame_tips);
		image = (ImageView) root.findViewById(R.id.homepage_view_my_interest_itemview_img);
		textView = (TagTextView) root.findViewById(R.id.homepage_view_my_interest_itemview_text);
	}
	
	public void bindInterests(List<Interest> allInterests, List<Interest> items, int imgId, int style, String title, String dialogTitle, String hintString) {
		if (null != items && items.size() > 0) {
			root.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			frameTips.setVisibility(View.GONE);
			textView.setTags(items);
			// The icon is set once per item, so the last item whose type is 2 to 7 decides it;
			// types [3, 7] end on the tour icon. Other types leave the image as it was.
			for (int i = 0; i < items.size(); i ++) {
				switch (items.get(i).getType()) {
				case 2:
					image.setBackgroundResource(R.drawable.interest_sport);
					break;
				case 3:
					image.setBackgroundResource(R.drawable.interest_music);
					break;
				case 4:
					image.setBackgroundResource(R.drawable.interest_food);
					break;
				case 5:
					image.setBackgroundResource(R.drawable.interest_video);
					break;
				case 6:
					image.setBackgroundResource(R.drawable.interest_book);
					break;
				case 7:
					image.setBackgroundResource(R.drawable.interest_tour);
					break;
				default:
					break;
				}
			}
		}else {
			if (style == 1) {
				root.setVisibility(View.GONE);
			}else {
				root.setVisibility(View.VISIBLE);
				frameTips.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				frameTips.setText(hintString);
			}
		}
	}
	
	public void bindInterestsWithListener(List<Interest> allInterests, final List<Interest> items, int imgId, int style, String title, final String dialogTitle, final String hintString, final InterestListener listener, final int limit) {
		// imgId is the default icon, replaced below when any item has a type from 2 to 7.
		image.setBackgroundResource(imgId);
		// Only style 2 gets a click listener; other styles keep whatever listener the row already
		// had.
		if (style == 2) {
			root.setOnClickListener(new InterestClickListener(this, allInterests, items, title, dialogTitle, listener, limit));
		}
		if (null != items && items.size() > 0) {
			root.setVisibility(View.VISIBLE);
			frameTips.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setTags(items);
			for (int i = 0; i < items.size(); i ++) {
				switch (items.get(i).getType()) {
				case 2:
					image.setBackgroundResource(R.drawable.interest_sport);
					break;
				case 3:
					image.setBackgroundResource(R.drawable.interest_music);
					break;
				case 4:
					image.setBackgroundResource(R.drawable.interest_food);
					break;
				case 5:
					image.setBackgroundResource(R.drawable.interest_video);
					break;
				case 6:
					image.setBackgroundResource(R.drawable.interest_book);
					break;
				case 7:
					image.setBackgroundResource(R.drawable.interest_tour);
					break;
				default:
					break;
				}
			}
		}else {
			if (style == 1) {
				root.setVisibility(View.GONE);
			}else {
				root.setVisibility(View.VISIBLE);
				frameTips.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				frameTips.setText(hintString);
			}
		}
	}
	
	/**
	 * Stores the dialog in dialog. The upload callback receives limit, the full interest list and
	 * the caller's callback, and the same caller's callback is also passed as the last argument.
	 */
	final void showDialog(List<Interest> allInterests, List<Interest> items, String title, String dialogTitle, DialogHelper.ListSelectCallback callback, int limit) {
		dialog= DialogHelper.createAddItemDialog(context,
				title,
				allInterests,
				items,
				new InterestUploadCallback(this, title, dialogTitle, limit, allInterests, callback),
				context.getString(R.string.custom_dialog_cancel),
				new InterestRefreshClickListener(this),
				context.getString(R.string.custom_dialog_ok),
				callback);
	}
	
	private long lastClickTime = 0;
	/**
	 * Same rule as a double-click check with a fixed 300 ms: it returns true when this call is
	 * within 300 ms of the previous one, and every call moves lastClickTime. Calls at 5000 and
	 * 5250 give a gap of 250, so true.
	 */
	public boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (lastClickTime < 0) {
			lastClickTime = time;
		}
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 != timeD && timeD <= 300) {
			return true;
		}
		return false;
	}
	
	/**
	 * Implemented by the owner passed to bindInterestsWithListener, which hands it on to the row's
	 * click listener.
	 */
	public interface InterestListener {
		public void onInterestChanged(List<Interest> items);
	}
}
