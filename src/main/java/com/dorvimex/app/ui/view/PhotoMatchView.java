/*
 * Shows a stack of user cards that are swiped to like or dislike, plus a scrollable detail page
 * for the card on top. Small listener classes write back into package-private fields such as
 * currentIndex, cardOffset, pendingAction and pendingRefresh, which this view reads when it
 * rebinds the detail page or an animation ends. Opening the detail page scales the photo up from
 * card size and slides the info block in. Closing reverses both, and a queued like or dislike is
 * carried out when the photo's scale-out ends. Likes, reports and further users go out through
 * RequestManager, and new users are appended both to the panel and to users.
 */
package com.dorvimex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvimex.zz.R;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.ui.base.BannerSwitchView;
import com.dorvimex.zz.ui.itemview.HomepageCommonPointView;
import com.dorvimex.zz.ui.itemview.HomepageMyFlagView;
import com.dorvimex.zz.ui.itemview.HomepageMyInfoView;
import com.dorvimex.zz.ui.itemview.HomepageMyInterestView;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ScreenUtil;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.view.widget.cardslidepanel.CardSlidePanel;

import java.util.ArrayList;
import java.util.List;

public class PhotoMatchView extends FrameLayout {
    private static final int DIRECTION_DISLIKE = 2;
    private static final int DIRECTION_LIKE = 1;
    private static final int DIRECTION_NONE = 0;
    private static final int TOP_MARGIN_DP = 30;
    /**
     * Started when a drag begins and cancelled when the card is swiped or on its own first tick.
     */
    ResetFlagTimer delayTimer;
    /**
     * The user a like or dislike is sent for; set to the first user at construction and to the
     * swiped card in CardSlideListener.
     */
    UserInfo currentUser;
    /**
     * User last bound by updateCard; showHiddenPage compares ids with the current card to decide
     * whether to rebind.
     */
    private UserInfo lastShownUser;
    private LayoutInflater inflater;
    private PhotoMatchListener listener;
    CardSlidePanel cardPanel;
    ScrollView hiddenPage;
    private FrameLayout msgLayout;
    private FrameLayout imageSwitchLayout;
    private BannerSwitchView photoCard;
    private TextView nameAgeText;
    private TextView distanceTimeText;
    private ImageView genderIcon;
    private Button likeButton;
    private Button dislikeButton;
    private HomepageMyInfoView myInfoView;
    private HomepageMyInterestView myInterestView;
    private HomepageMyFlagView myFlagView;
    private HomepageCommonPointView commonPointView;
    private CardSlidePanel.CardSwitchListener cardSlideListener;
    private View rootView;
    /**
     * Card width over full photo width, computed once in showHiddenPage; scaleInView grows from it
     * and scaleOutView shrinks back to it.
     */
    private float initialScaleX;
    private float initialScaleY;
    private boolean sizeInitialized;
    /**
     * When true, onResume and updateCard(true) restart the top card's media.
     */
    private boolean loadOnResume;
    Context context;
    /**
     * appendUsers adds new users both to the panel and to this list, so currentIndex from the
     * panel also indexes here.
     */
    List<UserInfo> users;
    /**
     * Set by CardSlideListener.onIndexChanged; updateCard and onResume return early when it is at
     * or past the end of users.
     */
    int currentIndex;
    /**
     * Banner page offset used by photoCard.setDataAt; onSwipeEnd resets it to 0.
     */
    int cardOffset;
    /**
     * 0 none, 1 like, 2 dislike; set by the detail page buttons and carried out by
     * CardAnimationListener.
     */
    int pendingAction;
    boolean pendingRefresh;
    Dialog tipDialog;
    /**
     * Kept so showReportDialog builds no second dialog while one is showing.
     */
    Dialog reportDialog;
    Dialog confirmDialog;
    /**
     * While it exists and is showing, updateCard does not restart media; once it is hidden, media
     * restarts and this reference is dropped.
     */
    MatchDialog loginGuide;

    /**
     * Receives detail page and list-end events; onUserShown gets the nickname, plus the distance
     * and active time joined by one space.
     */
    public interface PhotoMatchListener {
        void onNoMoreUsers();
        void onUserHidden();
        void onUserShown(String name, String distanceTime);
    }

    // Refreshes the detail page once after a swipe; stops itself on the first tick
    class ResetFlagTimer extends CountDownTimer {
        public ResetFlagTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            delayTimer.cancel();
            if (pendingRefresh) {
                // Passing true lets updateCard also restart the top card's media when loadOnResume
                // is set.
                updateCard(true);
            }
            pendingRefresh = false;
        }

        @Override
        public void onFinish() {
            delayTimer.cancel();
        }
    }

    public PhotoMatchView(Context context, List<UserInfo> users) {
        this(context, null, users);
    }

    public PhotoMatchView(Context context, AttributeSet attrs, List<UserInfo> users) {
        super(context, attrs);
        this.users = new ArrayList();
        this.cardOffset = 0;
        this.pendingAction = 0;
        this.sizeInitialized = false;
        this.pendingRefresh = false;
        this.loadOnResume = false;
        this.currentIndex = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setUsers(users);
        // initCardPanel inflates the layout and sets rootView, which initViews searches, so it
        // must run first.
        initCardPanel();
        initViews();
    }

    /**
     * A non-null list must hold at least one user, since its first user becomes currentUser; a
     * null list adds nothing and leaves currentUser unset.
     */
    private void setUsers(List<UserInfo> users) {
        if (users != null) {
            this.users.addAll(users);
            this.currentUser = (UserInfo) this.users.get(0);
        }
    }

    private void initCardPanel() {
        // With this as the root, the layout is attached to this FrameLayout and inflate returns
        // this view, so rootView is this.
        this.rootView = this.inflater.inflate(R.layout.card_layout, this);
        this.cardPanel = (CardSlidePanel) this.rootView.findViewById(R.id.image_slide_panel);
        this.cardSlideListener = new CardSlideListener(this);
        this.cardPanel.setCardSwitchListener(this.cardSlideListener);
        // The login user comes from the cached JSON or the session; see getCurrentUser.
        this.cardPanel.setLoginUser(getCurrentUser());
        this.cardPanel.setUsers(this.users);
        this.delayTimer = new ResetFlagTimer(300, 200);
    }

    private void initViews() {
        this.hiddenPage = (ScrollView) this.rootView.findViewById(R.id.photo_match_hidden_page);
        this.msgLayout = (FrameLayout) this.rootView.findViewById(R.id.photo_match_hidden_page_msglayout);
        this.imageSwitchLayout = (FrameLayout) this.rootView.findViewById(R.id.photo_match_hidden_page_imageswich);
        this.nameAgeText = (TextView) this.rootView.findViewById(R.id.photo_match_hidden_page_msg_nameAge);
        this.distanceTimeText = (TextView) this.rootView.findViewById(R.id.photo_match_hidden_page_msg_distanceTime);
        this.genderIcon = (ImageView) this.rootView.findViewById(R.id.photo_match_hidden_page_msg_img);
        this.myInfoView = (HomepageMyInfoView) this.rootView.findViewById(R.id.photo_match_hidden_page_my_info);
        this.myFlagView = (HomepageMyFlagView) this.rootView.findViewById(R.id.photo_match_hidden_page_my_flag);
        this.myInterestView = (HomepageMyInterestView) this.rootView.findViewById(R.id.photo_match_hidden_page_my_interest);
        this.commonPointView = (HomepageCommonPointView) this.rootView.findViewById(R.id.photo_match_hidden_page_common_point);
        this.likeButton = (Button) this.rootView.findViewById(R.id.photo_match_hidden_page_likebtn);
        this.likeButton.setOnClickListener(new LikeClickListener(this));
        this.dislikeButton = (Button) this.rootView.findViewById(R.id.photo_match_hidden_page_dislikelikebtn);
        this.dislikeButton.setOnClickListener(new DislikeClickListener(this));
        // This runs before photoCard exists, so updateCard skips its setDataAt step, and the
        // banner is built just after with the first user.
        updateCard(true);
        this.photoCard = new BannerSwitchView(this.context, null, (UserInfo) this.users.get(0));
        this.photoCard.setOnBannerPageListener(new CardItemListener(this));
        this.imageSwitchLayout.addView(this.photoCard);
    }

    /**
     * Takes the banner page offset that CardItemListener passes and shows that photo of the
     * current user on the top card, keeping both photo views on the same page.
     */
    public void swipeCard(int direction) {
        this.cardPanel.getTopCard().showPhoto((UserInfo) this.users.get(this.currentIndex), direction, false);
    }

    final void resetInfoViews() {
        if (this.myInfoView != null) {
            this.myInfoView.stopPlaying();
        }
    }

    public void updateCard(boolean scrollToTop) {
        // No card is left at currentIndex once the last one has been swiped.
        if (this.currentIndex >= this.users.size()) {
            return;
        }
        // Media restarts only for a top-scrolling refresh while loadOnResume is set. Any login
        // guide must no longer be showing, and it is cleared so later refreshes restart media
        // freely.
        if (this.loadOnResume && scrollToTop) {
            if (this.loginGuide == null) {
                this.cardPanel.resetMedia();
                this.cardPanel.playMedia(((UserInfo) this.users.get(this.currentIndex)).getMediaList(), true);
            } else if (!this.loginGuide.isShowing()) {
                this.cardPanel.resetMedia();
                this.cardPanel.playMedia(((UserInfo) this.users.get(this.currentIndex)).getMediaList(), true);
                this.loginGuide = null;
            }
        }
        if (this.users.size() > 0) {
            if (this.photoCard != null) {
                this.photoCard.setDataAt((UserInfo) this.users.get(this.currentIndex), this.cardOffset);
            }
            // Nickname and age are joined by one space, and distance and active time the same way;
            // onUserShown receives that same second string.
            this.nameAgeText.setText(((UserInfo) this.users.get(this.currentIndex)).getNickname() + " " + ((UserInfo) this.users.get(this.currentIndex)).getAge());
            this.distanceTimeText.setText(((UserInfo) this.users.get(this.currentIndex)).getDistance() + " " + ((UserInfo) this.users.get(this.currentIndex)).getActiveTime());
            // Sex 1 shows the male icon; any other value shows the female one.
            if (((UserInfo) this.users.get(this.currentIndex)).getSex() == 1) {
                this.genderIcon.setImageResource(R.drawable.ic_male);
            } else {
                this.genderIcon.setImageResource(R.drawable.ic_female);
            }
            this.myFlagView.bindFlags((UserInfo) this.users.get(this.currentIndex), 1);
            this.myInfoView.bind((UserInfo) this.users.get(this.currentIndex), 0);
            this.myInterestView.bindInterest((UserInfo) this.users.get(this.currentIndex), 1);
            this.commonPointView.showCommonPoints(getCurrentUser(), (UserInfo) this.users.get(this.currentIndex));
            // Recorded so showHiddenPage can skip rebinding when the same user is opened again.
            this.lastShownUser = (UserInfo) this.users.get(this.currentIndex);
        }
    }

    public void showHiddenPage() {
        // Rebinds without restarting media when the top card changed since the last bind. It then
        // clears pendingRefresh so the timer will not bind the same user again.
        if (this.lastShownUser.getUserId() != ((UserInfo) this.users.get(this.currentIndex)).getUserId()) {
            updateCard(false);
            this.pendingRefresh = false;
        }
        this.hiddenPage.scrollTo(0, 0);
        if (!this.sizeInitialized) {
            this.sizeInitialized = true;
            // The photo area is a full-width square; the card it grows from is 28dp narrower
            int newWidth = ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dpToPx(28.0f);
            int newHeight = ScreenUtil.getScreenWidth(this.context);
            // For example, a 1080 px screen at density 3 makes 28dp 84 px, so the scale is
            // 996/1080, about 0.922, used on both axes.
            this.initialScaleX = ((float) newWidth) / newHeight;
            this.initialScaleY = this.initialScaleX;
            LayoutParams switchLayoutParams = (LayoutParams) this.imageSwitchLayout.getLayoutParams();
            switchLayoutParams.width = ScreenUtil.getScreenWidth(this.context);
            switchLayoutParams.height = newHeight;
            this.imageSwitchLayout.setLayoutParams(switchLayoutParams);
            LayoutParams msgLayoutParams = (LayoutParams) this.msgLayout.getLayoutParams();
            // Places the info block 30dp above the photo's bottom edge so they overlap; at density
            // 3 on a 1080 px screen that is 990 px.
            msgLayoutParams.topMargin = newHeight - ScreenUtil.dpToPx(30.0f);
        }
        // Made visible before both animations start, so they run on a shown view.
        this.hiddenPage.setVisibility(View.VISIBLE);
        slideInView(this.msgLayout);
        scaleInView(this.imageSwitchLayout);
        if (this.listener != null) {
            this.listener.onUserShown(((UserInfo) this.users.get(this.currentIndex)).getNickname(), ((UserInfo) this.users.get(this.currentIndex)).getDistance() + " " + ((UserInfo) this.users.get(this.currentIndex)).getActiveTime());
        }
    }

    public void hideHiddenPage() {
        resetInfoViews();
        this.hiddenPage.setBackgroundResource(R.drawable.transparent_bg);
        this.hiddenPage.scrollTo(0, 0);
        // The info block slides down and the banner shrinks back to card size. The banner's
        // CardAnimationListener then carries out any queued pendingAction.
        slideOutView(this.msgLayout);
        scaleOutView(this.photoCard);
        if (this.listener != null) {
            this.listener.onUserHidden();
        }
    }

    private void loadMoreUsers() {
        RequestManager.getInstance().requestUsers(new InfoCallback(this), 0, 30);
    }

    /**
     * likeType 1 is a like and 2 a dislike, as CardSlideListener maps swipe directions; the id
     * comes from currentUser.
     */
    void sendLike(int likeType) {
        RequestManager.getInstance().likeUser(new StatusCallback(this), this.currentUser.getUserId(), likeType);
    }

    /**
     * For example, with 12 users, index 11 reports no more users, since 12 <= 12, while index 5
     * loads more, since 12 < 15. With no listener set, the list-end case falls through to loading
     * more.
     */
    final void onSwipeEnd() {
        this.cardOffset = 0;
        if (this.users.size() <= this.currentIndex + 1 && this.listener != null) {
            this.listener.onNoMoreUsers();
        } else if (this.users.size() < this.currentIndex + 10) {
            loadMoreUsers();
        }
    }

    void requestRecommend(int type, int userId) {
        RequestManager.getInstance().sendCallResult(new PassthroughCallback(this), type, userId);
    }

    /**
     * Reads the login user from the JSON cached under login_success_user_info. When that gives no
     * user, it takes the session's user, if any, and writes it back, so later calls hit the cache.
     * The result is null when neither source has a user.
     */
    private UserInfo getCurrentUser() {
        UserInfo cachedUser = (UserInfo) new Gson().fromJson(PreferenceUtil.getString(this.context, "login_success_user_info", ""), UserInfo.class);
        if (cachedUser == null) {
            if (!(MainApp.getInstance().getUserSession() == null || MainApp.getInstance().getUserSession().getUserInfo() == null)) {
                cachedUser = MainApp.getInstance().getUserSession().getUserInfo();
            }
            String userInfoJson = new Gson().toJson(cachedUser, UserInfo.class);
            PreferenceUtil.putString(this.context, "login_success_user_info", userInfoJson);
        }
        return cachedUser;
    }

    /**
     * New users go to the panel first, then to this list; a null list is ignored.
     */
    public void appendUsers(List<UserInfo> newUsers) {
        if (newUsers != null) {
            this.cardPanel.appendUsers(newUsers);
            this.users.addAll(newUsers);
        }
    }

    /**
     * A new four-button dialog is built only when none exists or the old one is hidden;
     * ReportReasonClickListener receives the chosen reason.
     */
    public void showReportDialog() {
        if (this.reportDialog == null || !this.reportDialog.isShowing()) {
            this.reportDialog = DialogHelper.createFourButtonDialog(this.context, "\u4e3e\u62a5", null, null, null, new ReportReasonClickListener(this), null, null, null);
        }
    }

    /**
     * Reports the user on the current card with the given type, 2 and the reason; nothing is sent
     * for an empty list or a null entry.
     */
    void reportUser(int type, String reason) {
        if (this.users.size() > 0 && this.users.get(this.currentIndex) != null) {
            RequestManager.getInstance().reportUser(new ReportSuccessCallback(this), type, 2, reason, ((UserInfo) this.users.get(this.currentIndex)).getUserId(), null);
        }
    }

    /**
     * Re-reads the login user so the common-points view and the panel compare against the updated
     * profile.
     */
    public void onUserInfoChanged() {
        UserInfo currentUserInfo = getCurrentUser();
        this.commonPointView.showCommonPoints(currentUserInfo, (UserInfo) this.users.get(this.currentIndex));
        this.cardPanel.setLoginUser(currentUserInfo);
    }

    public void onPause() {
        this.cardPanel.pauseMedia();
        if (this.cardPanel.isMediaPlaying()) {
            this.cardPanel.stopMedia();
        }
        // 0 is View.VISIBLE, so the detail page's playback is paused only while that page is open.
        if (this.hiddenPage.getVisibility() == 0) {
            resetInfoViews();
            this.photoCard.pauseVideo();
        }
    }

    public void onResume() {
        // No card exists at this index once the last one has been swiped, so there is no media to
        // restart.
        if (this.currentIndex >= this.users.size()) {
            return;
        }
        if (this.loadOnResume) {
            this.cardPanel.resetMedia();
            this.cardPanel.playMedia(((UserInfo) this.users.get(this.currentIndex)).getMediaList(), true);
        }
    }

    public void setLoadOnResume(boolean loadOnResume) {
        this.loadOnResume = loadOnResume;
    }

    public void onDestroy() {
        if (this.photoCard != null) {
            this.photoCard.clearData();
        }
    }

    public void hideDetailIfShown() {
        // The banner video is paused here because hideHiddenPage does not pause it itself.
        if (this.hiddenPage.getVisibility() == 0) {
            this.photoCard.pauseVideo();
            hideHiddenPage();
        }
    }

    private void scaleInView(View view) {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the view scales about its own centre, from
        // initialScale to full size in 300 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(this.initialScaleX, 1.0f, this.initialScaleY, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(300);
        scaleAnim.setRepeatCount(0);
        scaleAnim.setAnimationListener(new ScaleInAnimationListener(this, view));
        view.startAnimation(scaleAnim);
    }

    private void scaleOutView(View view) {
        // The reverse of scaleInView; its CardAnimationListener carries out the queued action once
        // the shrink ends.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, this.initialScaleX, 1.0f, this.initialScaleY, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(300);
        scaleAnim.setRepeatCount(0);
        scaleAnim.setAnimationListener(new CardAnimationListener(this, view));
        view.startAnimation(scaleAnim);
    }

    public void slideInView(View view) {
        // Slides the view up from one own-height below its place (Y from 1.0 to 0.0 relative to
        // self) over 300 ms.
        TranslateAnimation slideAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        slideAnim.setDuration(300);
        slideAnim.setRepeatCount(0);
        slideAnim.setAnimationListener(new ShowAnimationListener(view));
        view.startAnimation(slideAnim);
    }

    public void slideOutView(View view) {
        // Slides the view down by its own height over 300 ms; SlideOutAnimationListener receives
        // the end.
        TranslateAnimation slideAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        slideAnim.setDuration(300);
        slideAnim.setRepeatCount(0);
        slideAnim.setAnimationListener(new SlideOutAnimationListener(this, view));
        view.startAnimation(slideAnim);
    }

    public void setListener(PhotoMatchListener listener) {
        this.listener = listener;
    }
}
