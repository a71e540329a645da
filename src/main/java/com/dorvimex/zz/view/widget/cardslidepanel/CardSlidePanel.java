/*
 * Only two Card views are reused for the whole list: topCard picks the one in front and index the
 * user it shows, and the back card holds the user at index + 1 once its fly-out has ended.
 * swipeOut swaps their roles, rebinds the card that comes up and, when the fly-out ends, rebinds
 * the departed card to the user behind. One gesture's state lives in downX, downY, dragging and
 * touching. Media calls always act on whichever card is on top.
 */
package com.dorvimex.zz.view.widget.cardslidepanel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.imageload.ImageLoader;
import com.dorvimex.zz.imageload.request.ImageLoadListener;
import com.dorvimex.zz.imageload.request.ImageRequest;
import com.dorvimex.zz.model.CardMedia;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.video.widget.VideoPlayView;
import com.dorvimex.zz.video.widget.VideoPlayerManager;
import com.dorvimex.zz.view.widget.RoundRectImageView;

/**
 * Stack of candidate cards. The top card follows a horizontal drag; let go past a quarter of the
 * width it flies out to that side (right 1 = like, left 0 = dislike) and the next user comes up.
 * A tap reports a click on the top card.
 */
public class CardSlidePanel extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private final List<UserInfo> users = new ArrayList<UserInfo>();
	/**
	 * Only two cards ever exist; the one at 1 - topCard is behind.
	 */
	private final Card[] cards = new Card[2];
	/**
	 * Index into cards of the front card, 0 or 1.
	 */
	private int topCard;
	/**
	 * Position in users of the user on the top card; it equals users.size() once every card is
	 * swiped, and the top card then hides.
	 */
	private int index;
	private UserInfo loginUser;
	private CardSwitchListener switchListener;
	/**
	 * How far in pixels a finger may move before the gesture can count as a drag.
	 */
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Set once the move passes the slop horizontally; cleared on up and on cancel.
	 */
	private boolean dragging;
	/**
	 * Makes ACTION_MOVE refuse moves of a gesture whose down this view never saw.
	 */
	private boolean touching;

	public CardSlidePanel(Context context) {
		this(context, null);
	}

	public CardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The last child is drawn on top.
		cards[1] = new Card(context);
		cards[0] = new Card(context);
		addView(cards[1], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(cards[0], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// cards[0] was added last, so it is drawn in front and starts as the top card.
		topCard = 0;
	}

	public void setCardSwitchListener(CardSwitchListener listener) {
		this.switchListener = listener;
	}

	public void setLoginUser(UserInfo user) {
		this.loginUser = user;
	}

	public void setUsers(List<UserInfo> list) {
		users.clear();
		if (list != null) {
			users.addAll(list);
		}
		// A new list always starts over from its first user.
		index = 0;
		bindCards();
	}

	public void appendUsers(List<UserInfo> list) {
		if (list != null) {
			// index is kept and both cards are rebound, so a panel that had run out shows the
			// first new user.
			users.addAll(list);
			bindCards();
		}
	}

	public Card getTopCard() {
		return cards[topCard];
	}

	private Card getBackCard() {
		return cards[1 - topCard];
	}

	private void bindCards() {
		// A card past the end of the list binds null and turns invisible.
		getTopCard().bind(index < users.size() ? users.get(index) : null);
		getBackCard().bind(index + 1 < users.size() ? users.get(index + 1) : null);
	}

	/** Sends the top card out to the given side (DIRECTION_LEFT or DIRECTION_RIGHT). */
	public void swipeOut(int direction) {
		// Nothing left to swipe: the top card already binds null.
		if (index >= users.size()) {
			return;
		}
		// Position of the card being thrown out, reported to the listener after index has moved
		// on.
		int swiped = index;
		final Card gone = getTopCard();
		Card next = getBackCard();
		index++;
		// The card that comes up shows its own user now; it may still be flying out from the swipe
		// just before, whose end action is then dropped.
		next.animate().cancel();
		next.setTranslationX(0);
		next.setRotation(0);
		next.bind(index < users.size() ? users.get(index) : null);
		// Made the last child so it draws above the departing card, which slides out beneath it.
		next.bringToFront();
		topCard = 1 - topCard;
		// Far enough to leave the panel from any drag offset: in a 1080 px panel with full-width
		// cards, 2160 px to the right or -2160 to the left.
		float target = (direction == DIRECTION_RIGHT ? 1 : -1) * (getWidth() + gone.getWidth());
		gone.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				gone.setTranslationX(0);
				gone.setRotation(0);
				// index is read when the animation ends, not when it started, so this binds the
				// user right behind the card that is on top by then.
				gone.bind(index + 1 < users.size() ? users.get(index + 1) : null);
			}
		}).start();
		if (switchListener != null) {
			// index already points at the new top user, one past the swiped one.
			switchListener.onIndexChanged(index);
			switchListener.onCardSwiped(swiped, direction);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every gesture is handled here, so children never take the drag.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Card top = getTopCard();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			touching = true;
			// Taking the down is what lets this view receive the rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!touching) {
				return false;
			}
			float dx = event.getX() - downX;
			// A drag starts only when horizontal movement passes the slop and is larger than the
			// vertical movement; otherwise the gesture stays a tap.
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
				if (switchListener != null) {
					switchListener.onSwipeStart();
				}
			}
			if (dragging) {
				top.setTranslationX(dx);
				// The tilt grows with the drag: half the width gives 7.5 degrees, a full width 15;
				// max(1, width) avoids dividing by zero before layout.
				top.setRotation(dx / Math.max(1, getWidth()) * 15f);
			}
			return true;
		case MotionEvent.ACTION_UP:
			touching = false;
			if (dragging) {
				float moved = event.getX() - downX;
				dragging = false;
				// In a 1080 px panel, a release more than 270 px either way throws the card out; a
				// shorter drag springs back.
				if (Math.abs(moved) > getWidth() / 4f && index < users.size()) {
					swipeOut(moved > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT);
				} else {
					top.animate().translationX(0).rotation(0).setDuration(150).start();
				}
			} else if (switchListener != null && index < users.size()) {
				switchListener.onCardClick(top, index);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			dragging = false;
			top.setTranslationX(0);
			top.setRotation(0);
			return true;
		}
		// Other actions, such as a second pointer, go to the default handling.
		return super.onTouchEvent(event);
	}

	/** Starts the top card's video, when its shown media is one; autoPlay plays it on Wi-Fi. */
	public void playMedia(List<?> mediaList, boolean autoPlay) {
		getTopCard().playMedia(mediaList, autoPlay);
	}

	public void pauseMedia() {
		VideoPlayView video = getTopCard().videoView;
		if (video != null) {
			video.pause();
		}
	}

	public void stopMedia() {
		VideoPlayView video = getTopCard().videoView;
		if (video != null) {
			video.showCover();
		}
	}

	public void resetMedia() {
		VideoPlayView video = getTopCard().videoView;
		if (video != null) {
			video.reset();
		}
	}

	public void releaseMedia() {
		// Acts on the shared VideoPlayerManager rather than on a card.
		VideoPlayerManager.getInstance().release();
	}

	public boolean isMediaPlaying() {
		VideoPlayView video = getTopCard().videoView;
		return video != null && video.isPlaying();
	}

	/**
	 * One card: the user's photo (or a video player for a video), with name and age at the bottom.
	 */
	public static class Card extends FrameLayout implements ImageLoadListener {
		final RoundRectImageView imageView;
		final TextView nameView;
		/**
		 * Created for the first video and then kept; null on cards that never showed one.
		 */
		VideoPlayView videoView;
		private UserInfo user;
		/**
		 * Media index shown last; playMedia plays the item at this same index in the list it is
		 * given.
		 */
		private int position;

		Card(Context context) {
			super(context);
			setBackgroundResource(R.drawable.white_bg);
			imageView = new RoundRectImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			nameView = new TextView(context);
			nameView.setTextColor(Color.WHITE);
			nameView.setTextSize(18);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			nameView.setPadding(pad, pad, pad, pad);
			addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.LEFT));
		}

		public UserInfo getUser() {
			return user;
		}

		void bind(UserInfo user) {
			this.user = user;
			// An empty card is hidden but keeps its views, so a later bind shows it again.
			if (user == null) {
				setVisibility(View.INVISIBLE);
				return;
			}
			setVisibility(View.VISIBLE);
			nameView.setText(user.getNickname() + " " + user.getAge());
			// A card always opens on the first media item, without playing it.
			showPhoto(user, 0, false);
		}

		/** Shows the user's media at position: a photo, or a video cover that plays when play is set. */
		public void showPhoto(UserInfo user, int position, boolean play) {
			this.position = position;
			List<?> media = user == null ? null : user.getMediaList();
			// A missing list or an out-of-range position falls through to the default picture.
			CardMedia item = media != null && position >= 0 && position < media.size()
					? (CardMedia) media.get(position) : null;
			// Type 2 goes to the video player; every other type is treated as a picture.
			if (item != null && item.getType() == 2) {
				VideoPlayView video = getVideoView();
				video.setVisibility(View.VISIBLE);
				video.setVideo(item, true);
				if (play) {
					video.autoPlayOnWifi();
				}
				return;
			}
			if (videoView != null) {
				videoView.setVisibility(View.GONE);
			}
			// The placeholder goes in first, so the last user's photo never shows while the new
			// one loads.
			imageView.setImageResource(R.drawable.default_video_bg);
			// The tag records which url this card is waiting for, and onImageLoaded checks it.
			imageView.setTag(null);
			if (item != null && item.getImageUrl() != null) {
				imageView.setTag(item.getImageUrl());
				ImageLoader.getInstance().loadImage(item.getImageUrl(), this, true, true);
			}
		}

		void playMedia(List<?> mediaList, boolean autoPlay) {
			// Unlike showPhoto, this does nothing for a picture and leaves the video view as it
			// is.
			CardMedia item = mediaList != null && position < mediaList.size()
					? (CardMedia) mediaList.get(position) : null;
			if (item != null && item.getType() == 2) {
				VideoPlayView video = getVideoView();
				video.setVisibility(View.VISIBLE);
				video.setVideo(item, true);
				if (autoPlay) {
					video.autoPlayOnWifi();
				}
			}
		}

		private VideoPlayView getVideoView() {
			if (videoView == null) {
				videoView = new VideoPlayView(getContext());
				// Inserted at index 1, above the photo and below the name text, so the name stays
				// visible over the video.
				addView(videoView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			return videoView;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onImageLoaded(ImageRequest request, boolean isImmediate) {
			// A late answer for a user no longer shown is dropped.
			if (request.getBitmap() != null && request.getUrl().equals(imageView.getTag())) {
				imageView.setImageBitmap(request.getBitmap());
			}
		}
	}

	public interface CardSwitchListener {
		/**
		 * Receives the new top position after each swipe, before onCardSwiped.
		 */
		void onIndexChanged(int index);

		/**
		 * currentIndex is the position of the card thrown out, and direction is DIRECTION_LEFT or
		 * DIRECTION_RIGHT.
		 */
		void onCardSwiped(int currentIndex, int direction);

		/**
		 * Called once per gesture, when it becomes a drag.
		 */
		void onSwipeStart();

		/**
		 * view is the top Card and index the position of its user.
		 */
		void onCardClick(View view, int index);
	}
}
