/*
 * Handles the server's video chat info reply, and the stored type decides what follows. A network
 * error shows a dialog that lets the user finish the activity or stay. A success with code 1
 * stores the session id and peer user. It then shows the match dialog, closes the call, or loads
 * the avatar pictures and starts a call.
 */
package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.VideoChatResult;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.util.ToastUtil;

// Callback for VideoLivingActivity: receives video chat info from the server
class VideoLivingInfoCallback extends BaseHttpCallback<VideoChatResult> {
    final VideoLivingActivity activity;
    /**
     * A type of 1 shows the match dialog when matchStatus is 1, and 2 shows the close wait dialog
     * and ends the call; any other value starts a new call.
     */
    final int type;

    VideoLivingInfoCallback(VideoLivingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        // The dialog is created only once; later errors just show it again if it is hidden.
        if (activity.callDialog == null) {
            activity.callDialog = DialogHelper.createGeneralDialog(activity, activity.getString(R.string.video_live_dialog_check_cur_net_title), activity.getString(R.string.video_live_dialog_check_cur_net_content), activity.getString(R.string.video_live_dialog_check_cur_net_cancel), new VideoLivingNetDialogCancelListener(this), activity.getString(R.string.video_live_dialog_check_cur_net_confirm), new VideoLivingNetDialogConfirmListener(this));
        } else if (!activity.callDialog.isShowing()) {
            activity.callDialog.show();
        }
    }

    @Override
    public void onSuccess(VideoChatResult result, String msg) {
        // callType is reset before the result is checked, so it is 0 even after a failed reply.
        activity.callType = 0;
        // Anything but code 1 returns early, which makes the later -2 check always pass; a -2
        // error shows its message first.
        if (result == null || result.getResult() == null || result.getResult().getCode() != 1) {
            if (result != null && result.getResult() != null && result.getResult().getCode() == -2) {
                ToastUtil.showResultError(activity, result.getResult().getMessage(), result.getResult());
            }
            return;
        }
        if (result == null || result.getResult() == null || result.getResult().getCode() != -2) {
            activity.sessionId = result.getVideoChatId();
            activity.peerUser = result.getUserInfo();
            if (type == 1) {
                if (result.getMatchStatus() == 1) {
                    activity.showMatchDialog();
                }
            } else if (type == 2) {
                activity.showCloseWaitDialog();
                activity.endCall();
            } else {
                activity.avatarUrls = result.getLoadingPics();
                activity.avatarIndex = 0;
                activity.makeCall();
            }
        }
    }
}
