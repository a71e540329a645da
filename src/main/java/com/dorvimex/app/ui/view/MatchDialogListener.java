/*
 * Reacts to the buttons of the match dialog opened after a mutual like. Sharing needs a session
 * with a user profile and an available network. It then builds a share dialog whose four option
 * listeners all receive the same title, content and URL from the profile, and stores that dialog
 * in the view's matchDialog field. Exploring resumes the top card's video and rebinds its music
 * button, the same as a like that produced no match; sending a message does nothing here.
 */
package com.dorvimex.app.ui.view;

import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;

class MatchDialogListener implements MatchDialog.VideoLivingActionCallback {

	MatchDialogListener(LikeCallback likeCallback, UserInfo userInfo){
    	this.likeCallback = likeCallback;
    	this.userInfo = userInfo;
    }
    
    @Override
    public void onShare() {
        // Without a profile there is nothing to share, so the tap is ignored with no message.
        if (MainApp.getInstance().getUserSession() == null ||
        		MainApp.getInstance()
                .getUserSession().getUserProfile() == null)
            return;
        if (!NetworkUtil.isNetworkAvailable(likeCallback.owner.context))
        {
            ToastUtil.showToast(likeCallback.owner.context, likeCallback.owner.context.getString(
                    R.string.check_cur_net_tips), 0);
            return;
        }
        UserProfile userprofile = MainApp.getInstance().getUserSession()
                .getUserProfile();
        String shareTitle = userprofile.getShareTitle();
        String shareContent = userprofile.getShareContent();
        String shareUrl = userprofile.getShareUrl();
        // The new dialog replaces any earlier reference held in matchDialog.
        likeCallback.owner.matchDialog = DialogHelper.createShareDialog(likeCallback.owner.context,
                new SharePlatformClickListener( this, shareTitle, shareContent, shareUrl),
                new FavoritePlatformClickListener( this, shareTitle, shareContent, shareUrl),
                new CopyLinkClickListener( this, shareTitle, shareContent, shareUrl),
                new ReportOptionClickListener( this, shareTitle, shareContent, shareUrl));
    }

    @Override
    public void onSendMsg() {
    }

    @Override
    public void onExploration() {
    	likeCallback.owner.controlVideo(3);
    	likeCallback.owner.bindMusicButton();
    }

    final LikeCallback likeCallback;
    final UserInfo userInfo;
}
