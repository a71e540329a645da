/*
 * Handles the buttons of the match dialog that StatusCallback shows. Sharing opens a four-option
 * share dialog built from the session profile, and exploring calls onResume on the photo match
 * view. It reaches that view through owner.owner, the StatusCallback that created it. It hands
 * itself to each share option so the option can read the matched user and the view.
 */
package com.dorvimex.app.ui.view;

import android.view.View;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.util.NetworkUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;

class ActionListener implements MatchDialog.VideoLivingActionCallback {
    final StatusCallback owner;
    /**
     * The session user passed in when the match dialog was built; each share option puts its id
     * first in the share URL.
     */
    final UserInfo user;

    ActionListener(StatusCallback owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onShare() {
        // Nothing happens without a session or profile, because the share title, content and link
        // all come from that profile.
        if (MainApp.getInstance().getUserSession() != null && MainApp.getInstance().getUserSession().getUserProfile() != null) {
            if (!NetworkUtil.isNetworkAvailable(owner.owner.context)) {
                ToastUtil.showToast(owner.owner.context, owner.owner.context.getString(R.string.check_cur_net_tips),
                        Toast.LENGTH_SHORT);
            }
            else {
                UserProfile profile = MainApp.getInstance().getUserSession().getUserProfile();
                String shareTitle = profile.getShareTitle();
                String shareContent = profile.getShareContent();
                String shareUrl = profile.getShareUrl();
                View.OnClickListener listener0 = new ShareOptionOneClick(this, shareTitle, shareContent, shareUrl);
                View.OnClickListener listener1 = new ShareOptionTwoClick(this, shareTitle, shareContent, shareUrl);
                View.OnClickListener listener2 = new ShareOptionThreeClick(this, shareTitle, shareContent, shareUrl);
                View.OnClickListener listener3 = new ShareOptionFourClick(this, shareTitle, shareContent, shareUrl);
                // Kept on the view so whichever option is clicked can dismiss this dialog first.
                owner.owner.tipDialog = DialogHelper.createShareDialog(owner.owner.context, listener0, listener1, listener2,
                        listener3);
            }
        }
    }

    @Override
    public void onSendMsg() {

    }

    @Override
    public void onExploration() {
        owner.owner.onResume();
    }
}
