/*
 * Answers the three actions of the match dialog in the video activity. Sharing needs a session
 * with a user profile and a working network, then builds a share dialog whose four options all get
 * the same title, content and image URL from that profile. Sending a message shows the loading
 * view, opens the peer's page and hangs up. Exploring clears the match-dialog flag that the
 * heartbeat message checks.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.app.ui.view.MatchDialog;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;

// Callback for VideoLivingActivity: handles the match view actions
class VideoLivingActionListener implements MatchDialog.VideoLivingActionCallback {
    final VideoLivingActivity activity;

    VideoLivingActionListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
        // Opens the share dialog with the current user's share texts
        if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserProfile() != null) {
            // Without a network only a toast is shown and no dialog is built.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showToast(activity, activity.getString(R.string.check_cur_net_tips), 0);
                return;
            }
            UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
            String title = profile.getShareTitle();
            String content = profile.getShareContent();
            String imageUrl = profile.getShareImageUrl();
            // The new dialog is kept as answerDialog so each option can dismiss it before sharing.
            activity.answerDialog = DialogHelper.createShareDialog(activity, new ShareMomentPageListener(this, title, content, imageUrl), new ShareMomentVideoListener(this, title, content, imageUrl), new ShareMomentImageListener(this, title, content, imageUrl), new ShareMomentArticleListener(this, title, content, imageUrl));
        }
    }

    @Override
    public void onSendMsg() {
        // Opens the peer's user page and hangs up
        activity.loadingView.setVisibility(View.VISIBLE);
        ActivityUtils.openUserPage(activity, activity.peerUser);
        activity.hangUp();
    }

    @Override
    public void onExploration() {
        activity.matchDialogShown = false;
    }
}
