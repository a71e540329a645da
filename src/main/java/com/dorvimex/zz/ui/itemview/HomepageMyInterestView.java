/*
 * Shows a user's interests as six category rows, sport, music, food, video, book and tour, each a
 * HomepageMyInterestItemView from the inflated layout. bindInterest stores the UserInfo, decides
 * visibility from how many categories are non-empty, then binds each row with options from the
 * signed-in user's profile and a new InterestItemCallback. Those callbacks read the
 * package-private interestInfo and listener fields at event time, write edited lists back into
 * interestInfo and notify the listener, so setOnInterestChangedListener may be called before or
 * after binding.
 */
package com.dorvimex.zz.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvimex.zz.R;
import com.dorvimex.zz.model.Interest;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.main.MainApp;

import java.util.List;

/**
 * Homepage [my interest].
 */
public class HomepageMyInterestView extends LinearLayout {

    private Context context;

    /**
     * Made once from the constructor's context.
     */
    private LayoutInflater inflater;

    private View rootView;

    private LinearLayout frameLayout;

    private HomepageMyInterestItemView sportView;

    private HomepageMyInterestItemView musicView;

    private HomepageMyInterestItemView foodView;

    private HomepageMyInterestItemView movieView;

    private HomepageMyInterestItemView bookView;

    private HomepageMyInterestItemView tourView;

    /**
     * Number of non-empty categories found by the last bindInterest call, reset to 0 at its start.
     */
    private int interestCount = 0;

    /**
     * Last UserInfo bound; callbacks change it in place when a category is edited.
     */
    UserInfo interestInfo;

    /**
     * Set only through setOnInterestChangedListener and may stay null, which the callbacks check.
     */
    InterestChangeListener listener;

    public HomepageMyInterestView(Context context) {
        this(context, null);
    }

    public HomepageMyInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout here and returns this view, so rootView
        // is the view itself and hiding it hides the whole widget.
        rootView = inflater.inflate(R.layout.homepage_my_interest_view, this);

        frameLayout = (LinearLayout) rootView.findViewById(R.id.homepage_my_interest_view_frame);
        sportView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_sport);
        musicView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_music);
        foodView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_food);
        movieView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_movie);
        bookView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_book);
        tourView = (HomepageMyInterestItemView) rootView.findViewById(
                R.id.homepage_my_interest_view_tour);
    }

    /**
     * Binds the interests; in mode 1 the view is hidden when no interest is set.
     */
    public void bindInterest(UserInfo interestInfo, int mode) {
        // A null argument leaves everything as it was, including visibility and the previous
        // interestInfo.
        if (null != interestInfo) {
            // Categories are counted, not items: for example 3 books, 0 food and a null music list
            // give a count of 1.
            interestCount = 0;
            this.interestInfo = interestInfo;

            if (null != this.interestInfo.getBookInterests()
                    && this.interestInfo.getBookInterests().size() > 0) {
                interestCount++;
            }
            if (null != this.interestInfo.getFoodInterests()
                    && this.interestInfo.getFoodInterests().size() > 0) {
                interestCount++;
            }
            if (null != this.interestInfo.getMusicInterests()
                    && this.interestInfo.getMusicInterests().size() > 0) {
                interestCount++;
            }
            if (null != this.interestInfo.getSportInterests()
                    && this.interestInfo.getSportInterests().size() > 0) {
                interestCount++;
            }
            if (null != this.interestInfo.getTourInterests()
                    && this.interestInfo.getTourInterests().size() > 0) {
                interestCount++;
            }
            if (null != this.interestInfo.getVideoInterests()
                    && this.interestInfo.getVideoInterests().size() > 0) {
                interestCount++;
            }

            // Only mode 1 hides the empty view; any other mode keeps it visible even with a count
            // of 0.
            if (1 == mode && interestCount == 0) {
                rootView.setVisibility(GONE);
            } else {
                rootView.setVisibility(VISIBLE);
            }

            final MainApp zApp = MainApp.getInstance();
            // Without a session profile no row is bound, though visibility above has already been
            // updated.
            if (null != zApp.getUserSession() && null != zApp.getUserSession().getUserProfile()) {
                final UserProfile profile = zApp.getUserSession().getUserProfile();
                // The last argument is the category type code, 2 to 7, which
                // InterestItemCallback's switch uses to pick which UserInfo list to replace; the
                // codes here must stay matched with it.
                bindItem(sportView, profile.getSportOptions(),
                        this.interestInfo.getSportInterests(), R.drawable.interest_sport, mode,
                        context.getString(R.string.homepage_my_interest_sport_title),
                        context.getString(R.string.homepage_my_interest_sport_hint),
                        context.getString(R.string.homepage_my_interest_sport_edit),
                        2);

                bindItem(musicView, profile.getMusicOptions(),
                        this.interestInfo.getMusicInterests(), R.drawable.interest_music, mode,
                        context.getString(R.string.homepage_my_interest_music_title),
                        context.getString(R.string.homepage_my_interest_music_hint),
                        context.getString(R.string.homepage_my_interest_music_edit),
                        3);

                bindItem(foodView, profile.getFoodOptions(), this.interestInfo.getFoodInterests(),
                        R.drawable.interest_food, mode,
                        context.getString(R.string.homepage_my_interest_food_title),
                        context.getString(R.string.homepage_my_interest_food_hint),
                        context.getString(R.string.homepage_my_interest_food_edit),
                        4);

                // movieView is bound to the video options and list, with type 5.
                bindItem(movieView, profile.getVideoOptions(),
                        this.interestInfo.getVideoInterests(), R.drawable.interest_video, mode,
                        context.getString(R.string.homepage_my_interest_video_title),
                        context.getString(R.string.homepage_my_interest_video_hint),
                        context.getString(R.string.homepage_my_interest_video_edit),
                        5);

                bindItem(bookView, profile.getBookOptions(), this.interestInfo.getBookInterests(),
                        R.drawable.interest_book, mode,
                        context.getString(R.string.homepage_my_interest_book_title),
                        context.getString(R.string.homepage_my_interest_book_hint),
                        context.getString(R.string.homepage_my_interest_book_edit),
                        6);

                bindItem(tourView, profile.getTourOptions(), this.interestInfo.getTourInterests(),
                        R.drawable.interest_tour, mode,
                        context.getString(R.string.homepage_my_interest_tour_title),
                        context.getString(R.string.homepage_my_interest_tour_hint),
                        context.getString(R.string.homepage_my_interest_tour_edit),
                        7);
            }
        }
    }

    /**
     * Passes the same display arguments both to the row and to a fresh callback, so the callback
     * can rebind the row the same way after an edit.
     */
    public void bindItem(HomepageMyInterestItemView itemView, List<Interest> options, List<Interest> interests,
            int imageRes, int mode, String title, String hint, String buttonTitle, int type) {
        itemView.bindInterestsWithListener(options, interests, imageRes, mode, title, hint,
                buttonTitle, new InterestItemCallback(this, type, itemView, options, imageRes,
                        mode, title, hint, buttonTitle), type);
    }

    public void setOnInterestChangedListener(InterestChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @desc interest option selected callback.
     * 
     */
    public interface InterestChangeListener {

        /**
         * Receives the whole UserInfo being edited, not just the changed category.
         */
        void onInterestChanged(UserInfo interestInfo);
    }
}
