/*
 * Shows the interest tags two users share, along with their count, or hides itself when they share
 * none. showCommonPoints collects per-category intersections matched by id and hands the list to a
 * tag text view. createTagView maps an interest's type to a styled tag view.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.TagViewUtil;
import com.dorvimex.zz.view.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class HomepageCommonPointView extends LinearLayout {
	
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private TextView likeCountView;
	private TagTextView tagTextView;

	public HomepageCommonPointView(Context context) {
		this(context, null);
	}

	public HomepageCommonPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initViews();
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.homepage_common_point_view, this);
		likeCountView = (TextView) rootView.findViewById(R.id.homepage_common_point_view_like_value);
		tagTextView = (TagTextView) rootView.findViewById(R.id.homepage_common_point_view_text);
	}
	
	/**
	 * Both users must be non-null, since collectCommonTags reads their lists directly. GONE hides
	 * the whole view and frees its space when nothing is shared.
	 */
	public void showCommonPoints(UserInfo item1,UserInfo item2){
		List<Interest> common = collectCommonTags(item1, item2);
		if(common!=null && common.size()>0){
			rootView.setVisibility(View.VISIBLE);
			tagTextView.setTags(common);
			// Appending "" makes the count a string; an int passed to setText would be read as a
			// resource id.
			likeCountView.setText(common.size()+"");
		}else{
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Concatenates the intersections in the order flags, sport, music, food, video, book, tour, so
	 * tags of one category stay together; the result is never null.
	 */
	private List<Interest> collectCommonTags(UserInfo item1, UserInfo item2) {
		List<Interest> common = new ArrayList<Interest>();
		common.addAll(intersect(item1.getFlags(), item2.getFlags()));
		common.addAll(intersect(item1.getSportInterests(), item2.getSportInterests()));
		common.addAll(intersect(item1.getMusicInterests(), item2.getMusicInterests()));
		common.addAll(intersect(item1.getFoodInterests(), item2.getFoodInterests()));
		common.addAll(intersect(item1.getVideoInterests(), item2.getVideoInterests()));
		common.addAll(intersect(item1.getBookInterests(), item2.getBookInterests()));
		common.addAll(intersect(item1.getTourInterests(), item2.getTourInterests()));
		return common;
	}

	// tags are matched by id
	private List<Interest> intersect(List<Interest> interests1, List<Interest> interests2) {
		// Each entry of interests1 is added at most once because of the break, and interests1's
		// order is kept; a null or empty list on either side yields an empty list.
		List<Interest> common = new ArrayList<Interest>();
		if (interests1 != null && interests1.size() > 0 && interests2 != null && interests2.size() > 0) {
			for (int i = 0; i < interests1.size(); i++) {
				for (int j = 0; j < interests2.size(); j++) {
					if (interests1.get(i).getId() == interests2.get(j).getId()) {
						common.add(interests1.get(i));
						break;
					}
				}
			}
		}
		return common;
	}

	/**
	 * Type 2 is sport, 3 music, 4 food, 5 movie, 6 book and 7 travel; any other value gets the
	 * flag style.
	 */
	private TextView createTagView(Interest interest) {
		TextView tagView;
		switch (interest.getType()) {
		case 2:
			tagView = TagViewUtil.createSportTag(context, interest.getName());
			break;
		case 3:
			tagView = TagViewUtil.createMusicTag(context, interest.getName());
			break;
		case 4:
			tagView = TagViewUtil.createFoodTag(context, interest.getName());
			break;
		case 5:
			tagView = TagViewUtil.createMovieTag(context, interest.getName());
			break;
		case 6:
			tagView = TagViewUtil.createBookTag(context, interest.getName());
			break;
		case 7:
			tagView = TagViewUtil.createTravelTag(context, interest.getName());
			break;
		default:
			tagView = TagViewUtil.createFlagTag(context, interest.getName());
			break;
		}
		return tagView;
	}
	
	
	
}
