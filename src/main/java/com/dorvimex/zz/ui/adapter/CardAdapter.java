/*
 * Binds a list of user profiles to card rows. Each row shows the first media item as either a
 * video or an image, then the profile's name, age and distance, its media count, and how many
 * interests it shares with the match profile. getView reuses inflated rows through a ViewHolder
 * stored as the view tag. loadImage starts image requests whose callbacks check the view's url
 * tag, and every request is kept in one holder so cancelImageLoads can stop them all. The match
 * profile is read on each bind, so setMatch changes the counts only for rows bound afterwards.
 */
package com.dorvimex.zz.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.video.widget.VideoPlayView;
import com.dorvimex.zz.view.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to the list are seen on the next
	 * getCount or getView call.
	 */
	private List<UserInfo> items;
	Context context;
	/**
	 * Profile that every row is compared with in findCommonLikes; it must be non-null whenever
	 * rows are bound.
	 */
	UserInfo match;

	/**
	 * Collects every image request started by loadImage so they can be cancelled together.
	 */
	private ImageRequestHolder imageLoader = new ImageRequestHolder();


	public CardAdapter(Context c, List<UserInfo> list, UserInfo m) {
		context = c;
		items = list ;
		match = m;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;		
		// Only a fresh row is inflated and sized; a recycled row brings its ViewHolder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.photo_match_view_item, parent, false);

			viewHolder = new ViewHolder();
			
			viewHolder.photoView = (RoundRectImageView)convertView.findViewById(R.id.photo_match_view_item_image);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.photo_match_view_item_name);
			viewHolder.imageNumView = (TextView)convertView.findViewById(R.id.photo_match_view_item_image_num);
			viewHolder.ageView = (TextView)convertView.findViewById(R.id.photo_match_view_item_age);
			viewHolder.distanceView = (TextView)convertView.findViewById(R.id.photo_match_view_item_distance);
			viewHolder.playView = (VideoPlayView)convertView.findViewById(R.id.photo_match_view_item_play_view);
			viewHolder.musicButton = (Button)convertView.findViewById(R.id.photo_match_view_item_music_btn);
			viewHolder.imageLayout = (RelativeLayout)convertView.findViewById(R.id.photo_match_view_item_image_layout);
			viewHolder.commonImageView = (ImageView)convertView.findViewById(R.id.photo_match_view_item_common_img);
			viewHolder.commonNumView = (TextView)convertView.findViewById(R.id.photo_match_view_item_common_num);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageLayout.getLayoutParams();
			// The image area is made square, with both sides equal to the screen width less 28dp.
			params.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(28.0f);
			params.height = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(28.0f);
			viewHolder.imageLayout.setLayoutParams(params);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

			
		// Only the first media item decides how the row looks: type 2 takes the video path and any
		// other type takes the image path. Each profile must have at least one media item, because
		// index 0 is read unguarded.
		if (((CardMedia) items.get(position).getMediaList().get(0)).getType() == 2) {
			viewHolder.playView.setResizing(false);
			// Reset comes before setVideo because a recycled row may still hold another profile's
			// video.
			viewHolder.playView.reset();
			viewHolder.playView.setVideo((CardMedia) items.get(position).getMediaList().get(0), false);
			viewHolder.playView.bringToFront();
		} else {
			loadImage(viewHolder.photoView, ((CardMedia) items.get(position).getMediaList().get(0)).getImageUrl(), R.drawable.white_bg,
					false);
			viewHolder.photoView.bringToFront();

			// The music button shows only when the profile has a non-blank audio url; an empty or
			// whitespace-only url counts as none.
			if (items.get(position).getAudioUrl() == null || items.get(position).getAudioUrl().trim().isEmpty()) {
				viewHolder.musicButton.setVisibility(View.GONE);
			} else {
				viewHolder.musicButton.setVisibility(View.VISIBLE);
				viewHolder.musicButton.bringToFront();
			}
		}

		viewHolder.nameView.setText(items.get(position).getNickname());
		viewHolder.ageView.setText(String.valueOf(items.get(position).getAge()));
		// With no location the distance is shown alone; otherwise location and distance are joined
		// by a comma, so a location "Harbor" with distance 3 gives "Harbor,3".
		if (items.get(position).getLocation() == null || items.get(position).getLocation().trim().isEmpty()) {
			viewHolder.distanceView.setText(items.get(position).getDistance()+"");
		} else {
			viewHolder.distanceView.setText(items.get(position).getLocation() + "," + items.get(position).getDistance());
		}

		// The count covers every media item, not just the one displayed.
		viewHolder.imageNumView.setText(items.get(position).getMediaList().size() + "");
		
		List<Interest> commons = findCommonLikes(match, items.get(position));
		// Zero shared interests get the plain icon and a muted "0"; any other count gets the
		// highlighted icon and text color.
		if (commons == null || commons.size() <= 0) {
			viewHolder.commonImageView.setBackgroundResource(R.drawable.ic_common_point0);
			viewHolder.commonNumView.setText("0");
			viewHolder.commonNumView.setTextColor(Color.parseColor("#a3a3a3"));
		} else {
			viewHolder.commonImageView.setBackgroundResource(R.drawable.ic_common_point);
			viewHolder.commonNumView.setText("" + commons.size());
			viewHolder.commonNumView.setTextColor(Color.parseColor("#d2462f"));
		}
			
		return convertView;
	}
	
	/**
	 * Concatenates the overlaps for books, food, music, sports, tours and videos, in that order,
	 * taking each interest from u1's list. Both profiles must be non-null; a null or empty
	 * category list adds nothing.
	 */
	public List<Interest> findCommonLikes(UserInfo u1, UserInfo u2) {
		List<Interest> commons = new ArrayList<Interest>();
		commons.addAll(intersect(u1.getBookInterests(), u2.getBookInterests()));
		commons.addAll(intersect(u1.getFoodInterests(), u2.getFoodInterests()));
		commons.addAll(intersect(u1.getMusicInterests(), u2.getMusicInterests()));
		commons.addAll(intersect(u1.getSportInterests(), u2.getSportInterests()));
		commons.addAll(intersect(u1.getTourInterests(), u2.getTourInterests()));
		commons.addAll(intersect(u1.getVideoInterests(), u2.getVideoInterests()));
		return commons;
	}
	
	/**
	 * Keeps, in a's order, each element of a whose id appears anywhere in b. The break stops at
	 * the first match, so duplicates in b add no copies. For a with ids 1,2,3 and b with ids
	 * 3,2,2, the result holds a's 2 and 3.
	 */
	private List<Interest> intersect(List<Interest> a, List<Interest> b) {
		List<Interest> results = new ArrayList<Interest>();
		if (a == null || a.size() <= 0 || b == null || b.size() <= 0) {
			return results;
		}
		for (int i = 0; i < a.size(); i++) {
			for (int j = 0; j < b.size(); j++) {
				if (a.get(i).getId() == b.get(j).getId()) {
					results.add(a.get(i));
					break;
				}
			}
		}
		return results;
	}
	
	class ViewHolder {
		RoundRectImageView photoView;
		TextView nameView;
		TextView imageNumView;
		TextView summaryView;
		TextView ageView;
		TextView distanceView;
		VideoPlayView playView;
		Button musicButton;
		RelativeLayout imageLayout;
		ImageView commonImageView;
		TextView commonNumView;
	}
	
	private void loadImage(ImageView imageView, String url, int defaultImageResId,
			boolean isCircle) {
		// The url tag lets the callback tell whether this view was rebound to another url before
		// the image arrived.
		imageView.setTag(url);
		ImageRequest request = ImageLoader.getInstance().loadImage(url, new PhotoImageLoadCallback(this, imageView, defaultImageResId, isCircle), true, false);
		imageLoader.addRequest(request);
	}
	
	/**
	 * Cancels all pending image requests of this adapter.
	 */
	public void cancelImageLoads() {
		if (imageLoader != null) {
			imageLoader.cancelAll();
		}
	}

	/**
	 * @param m the match to set
	 */
	public void setMatch(UserInfo m) {
		match = m;
	}
}
