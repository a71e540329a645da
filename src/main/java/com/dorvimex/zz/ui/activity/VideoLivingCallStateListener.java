/*
 * Maps EaseMob call state changes onto the activity's fields and handler. Each handled state sets
 * callState: 2 for connecting, 3 for connected, 4 for accepted and 6 for disconnected. Accept and
 * disconnect also switch layoutMode and send message 1001, so the handler callback lays out the
 * screen again. Accepting starts timeoutRunnable and stops startCallRunnable and tickRunnable,
 * while disconnecting does the reverse. Other states are ignored.
 */
package com.dorvimex.zz.ui.activity;

import com.easemob.chat.EMCallStateChangeListener;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.dialog.DialogHelper;

// Listener for VideoLivingActivity: handles EaseMob call state changes
class VideoLivingCallStateListener implements EMCallStateChangeListener {
    final VideoLivingActivity activity;

    VideoLivingCallStateListener(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(CallState state, CallError error) {
        switch (state) {
        case ACCEPTED:
            activity.calling = false;
            activity.answered = false;
            activity.callState = 4;
            Logger.error("xlt", "接听成功");
            // Audio goes to the wired headset when one is plugged in, and to the speaker
            // otherwise.
            if (activity.audioManager.isWiredHeadsetOn()) {
                activity.disableSpeaker();
            } else {
                activity.enableSpeaker();
            }
            activity.layoutMode = 1;
            activity.handler.sendEmptyMessage(1001);
            // Any pending copy is removed before posting, so only one timeoutRunnable is queued at
            // a time.
            if (activity.timeoutRunnable != null) {
                activity.handler.removeCallbacks(activity.timeoutRunnable);
            }
            activity.handler.post(activity.timeoutRunnable);
            if (activity.startCallRunnable != null) {
                activity.handler.removeCallbacks(activity.startCallRunnable);
            }
            if (activity.tickRunnable != null) {
                activity.handler.removeCallbacks(activity.tickRunnable);
            }
            break;
        case CONNECTING:
            activity.callState = 2;
            Logger.error("xlt", "连接对方");
            break;
        case CONNECTED:
            // The match sound is paused first. It is then started fresh when no player exists, for
            // example after the error listener released it, and resumed otherwise.
            activity.pauseMatchSound();
            activity.callState = 3;
            Logger.error("xlt", "建立连接");
            if (activity.matchPlayer == null) {
                activity.playMatchSound();
            } else {
                activity.resumeMatchSound();
            }
            break;
        case DISCONNNECTED:
            DialogHelper.dismissSafely(activity, activity.closeWaitDialog);
            activity.calling = false;
            activity.answered = false;
            // callState 6 is one of the two states in which the handler callback accepts a new
            // incoming call through message 100011.
            activity.callState = 6;
            activity.layoutMode = 2;
            activity.handler.sendEmptyMessage(1001);
            Logger.error("xlt", "断开连接");
            if (activity.startCallRunnable != null) {
                activity.handler.removeCallbacks(activity.startCallRunnable);
            }
            activity.handler.post(activity.startCallRunnable);
            if (activity.tickRunnable != null) {
                activity.handler.removeCallbacks(activity.tickRunnable);
            }
            activity.handler.post(activity.tickRunnable);
            activity.videoCallController.setCallActive(false);
            if (activity.timeoutRunnable != null) {
                activity.handler.removeCallbacks(activity.timeoutRunnable);
            }
            break;
        default:
            break;
        }
    }
}
