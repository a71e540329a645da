/*
 * Renders one profile card. The constructor inflates the card layout, caches its child views and
 * sizes the media area from the screen height; bindData then fills in the name, media count,
 * description and a common-interest count for one user. bindMedia switches between a video player
 * and a cover image with an optional voice button. Image loads are collected so cancelImageLoad
 * can drop them together. The common count compares the bound user with a second user given
 * through setSelfItem, so that user must be set before bindData, or updateCommonCount called again
 * afterwards, for a nonzero count to show.
 */
package com.dorvimex.zz.ui.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.imageload.request.ImageRequestHolder;
import com.dorvimex.zz.video.widget.VideoPlayView;
import com.dorvimex.zz.view.widget.RoundRectImageView;
import com.dorvimex.zz.view.widget.VoiceButton;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout {

	public RelativeLayout playLayout;
	Context context;
	public VideoPlayView videoView;
	public RoundRectImageView coverImage;
	public VoiceButton musicButton;
	public TextView userNameView;
	public TextView picNumView;
	public TextView commonCountView;
	public TextView descriptionView;
	public ImageView commonImage;
	public View swipeLeftIndicator;
	public View swipeRightIndicator;
	/**
	 * User compared against the bound item when counting common tags; while it is null the count
	 * shows 0.
	 */
	private UserInfo selfItem;
	private UserInfo item;
	/**
	 * Collects every request started by loadImage so cancelImageLoad can cancel them together.
	 */
	private ImageRequestHolder imageLoader = new ImageRequestHolder();

	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflate(context, R.layout.card_item, this);
		playLayout = (RelativeLayout) findViewById(R.id.card_image_play_layout);
		videoView = (VideoPlayView) findViewById(R.id.card_play_view);
		coverImage = (RoundRectImageView) findViewById(R.id.card_image_view);
		commonImage = (ImageView) findViewById(R.id.card_common_img);
		userNameView = (TextView) findViewById(R.id.card_user_name);
		picNumView = (TextView) findViewById(R.id.card_pic_num);
		commonCountView = (TextView) findViewById(R.id.card_common);
		descriptionView = (TextView) findViewById(R.id.card_other_description);
		musicButton = (VoiceButton) findViewById(R.id.card_music_btn);
		swipeLeftIndicator = findViewById(R.id.card_swipe_left_indicator);
		swipeRightIndicator = findViewById(R.id.card_swipe_right_indicator);
		// The media area is made 28 dp shorter than the screen, e.g. a 1920 px screen with
		// dpToPx(28) giving 84 px leaves 1836 px; the cast assumes the inflated play layout
		// carries LinearLayout params.
		LinearLayout.LayoutParams params = (LayoutParams) playLayout.getLayoutParams();
		int screenHeight = ScreenUtil.getScreenHeight(context);
		params.height = screenHeight - ScreenUtil.dpToPx(28.0F);
		playLayout.setLayoutParams(params);
	}

	/**
	 * Precondition: item and its media list are non-null and the list holds at least one entry,
	 * because the first media is bound at index 0.
	 */
	public void bindData(UserInfo item) {
		this.item = item;
		userNameView.setText(item.getNickname() + " " + item.getAge());
		// Appending "" turns the count into a string; an int passed straight to setText would be
		// read as a string resource id.
		picNumView.setText(item.getMediaList().size() + "");
		// init=true makes bindMedia reset the video player before handing it the new video.
		bindMedia(item, 0, true);
		updateCommonCount();
		// A non-blank description is shown as "description,extraInfo"; a null or blank one leaves
		// only the extra info.
		if (item.getDescription() != null && !item.getDescription().trim().isEmpty()) {
			descriptionView.setText(item.getDescription() + "," + item.getExtraInfo());
		} else {
			descriptionView.setText(item.getExtraInfo() + "");
		}
		resetIndicators();
	}

	/**
	 * Shows how many tags selfItem and item share; a null result, from either user being unset, is
	 * handled like an empty list and shown as 0 with the second colour and icon.
	 */
	public void updateCommonCount() {
		List<Interest> common = findCommonTags(selfItem, item);
		if (common != null && common.size() > 0) {
			commonCountView.setText(common.size() + "");
			commonCountView.setTextColor(Color.parseColor("#d2462f"));
			commonImage.setBackgroundResource(R.drawable.ic_common_point);
		} else {
			commonCountView.setText("0");
			commonCountView.setTextColor(Color.parseColor("#a3a3a3"));
			commonImage.setBackgroundResource(R.drawable.ic_common_point0);
		}
	}

	/**
	 * Index must be valid for the item's media list. Each branch sets the visibility of cover,
	 * video and voice button, so the card ends in a consistent state whichever media type was
	 * shown before.
	 */
	public void bindMedia(UserInfo item, int index, boolean init) {
		CardMedia media = (CardMedia) item.getMediaList().get(index);
		// type 2 is a video, anything else is shown as an image
		if (media.getType() == 2) {
			coverImage.setVisibility(View.GONE);
			musicButton.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			if (init) {
				videoView.setResizing(false);
				videoView.reset();
			}
			videoView.setVideo(media, false);
		} else {
			// The cover loads with the default placeholder resource and without resizing.
			loadImage(coverImage, media.getImageUrl(), R.drawable.default_video_bg, false);
			coverImage.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			// Only image media can show the voice button, and only when the user has a non-blank
			// audio URL; a new listener tied to this view and item is set on every call.
			if (item.getAudioUrl() != null && !item.getAudioUrl().trim().isEmpty()) {
				musicButton.setVisibility(View.VISIBLE);
				musicButton.setOnVoiceListener(new CardVoiceListener(this,item));
			} else {
				musicButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Makes both swipe indicators fully transparent; bindData calls it last, so a newly bound card
	 * starts with neither showing.
	 */
	public void resetIndicators() {
		swipeLeftIndicator.setAlpha(0);
		swipeRightIndicator.setAlpha(0);
	}

	/**
	 * Both voice methods just forward to the voice button.
	 */
	public void startVoice(String url, boolean isPlaying) {
		musicButton.play(url, isPlaying);
	}

	public void stopVoice() {
		musicButton.stop();
	}

	public void setSelfItem(UserInfo selfItem) {
		this.selfItem = selfItem;
	}

	/**
	 * Returns null when either user is null, otherwise the shared tags of all seven categories
	 * concatenated in the order flags, sport, music, food, video, book, tour. For example, two
	 * shared music tags and one shared book tag give a list of three.
	 */
	public List<Interest> findCommonTags(UserInfo item1, UserInfo item2) {
		if (item1 == null || item2 == null) {
			return null;
		}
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
		// Keeps interests1's order and adds each of its entries at most once because of the break,
		// though duplicate entries in interests1 are each kept: ids [1,2,1] against [1] give the
		// first and third entries. A null or empty list on either side gives an empty list, never
		// null.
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
	 * The URL is stored as the view's tag before the request starts, and the request is registered
	 * with the holder so it can be cancelled later; resId and resize go to the callback.
	 */
	private void loadImage(ImageView imageView, final String imageurl, int resId, boolean resize) {
		imageView.setTag(imageurl);
		ImageRequest request = ImageLoader.getInstance().loadImage(imageurl, new CardImageCallback(this,imageView, resId, resize), true, false);
		imageLoader.addRequest(request);
	}

	/**
	 * Cancels every request that loadImage has registered on this view.
	 */
	public void cancelImageLoad() {
		if (imageLoader != null) {
			imageLoader.cancelAll();
		}
	}
	
	
}
