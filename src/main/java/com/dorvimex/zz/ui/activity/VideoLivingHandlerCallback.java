/*
 * Dispatches the messages posted to the video activity's handler by its runnables and listeners.
 * Countdown ticks, avatar rotation, relayout and heartbeat feedback map straight to activity
 * calls. The three large codes carry a payload in obj: either a peer id to answer, or a chat event
 * whose peer info fills peerUser before a match dialog or an outgoing call.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dorvimex.zz.getui.PushClient;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.PeerInfo;
import com.dorvimex.zz.model.UserInfo;

// Handler callback for VideoLivingActivity: routes message handling
class VideoLivingHandlerCallback implements Handler.Callback {
    final VideoLivingActivity activity;

    VideoLivingHandlerCallback(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1002: // countdown tick
            // Example: countdownSec 2 ticks to 1 and then to 0, and the next tick calls endCall;
            // the text is refreshed on every tick.
            if (activity.countdownSec > 0) {
                activity.countdownSec = activity.countdownSec - 1;
            } else {
                activity.endCall();
            }
            activity.updateCountdownText();
            break;
        case 1003:
            activity.showNextAvatar();
            break;
        case 100007: // obj carries the peer user id
            // obj must be a numeric string, since Long.parseLong throws NumberFormatException
            // otherwise. An existing peerUser is reused, so its other fields stay set.
            String peerId = msg.obj.toString();
            if (activity.peerUser == null) {
                activity.peerUser = new UserInfo();
            }
            activity.peerUser.setUserId(Long.parseLong(peerId));
            activity.answerCall();
            break;
        case 100010:
            ChatMessageEvent event = (ChatMessageEvent) msg.obj;
            if (event != null && event.getPeerInfo() != null) {
                PeerInfo peerInfo = event.getPeerInfo();
                // peerInfo is null-checked above, as in case 100011.
                long peerUid = peerInfo.getUserId();
                String peerName = peerInfo.getNickname();
                String peerAvatar = peerInfo.getAvatar();
                // Unlike the answer case, peerUser is replaced here by a fresh object.
                activity.peerUser = new UserInfo();
                activity.peerUser.setUserId(peerUid);
                activity.peerUser.setAvatar(peerAvatar);
                activity.peerUser.setNickname(peerName);
                activity.peerUser.setNickname(peerName);
                activity.showMatchDialog();
            }
            break;
        case 100011:
            // Incoming calls are handled only when callState is 1 or 6 and PushClient reports no
            // call id (-1). makeCall runs even when the event has no peer info.
            if (activity.callState == 1 || activity.callState == 6) {
                if (msg.obj != null) {
                    if (PushClient.getInstance().getCallId() != -1L) {
                        return false;
                    }
                    PeerInfo peerInfo = ((ChatMessageEvent) msg.obj).getPeerInfo();
                    if (peerInfo != null) {
                        long peerUid = peerInfo.getUserId();
                        String peerName = peerInfo.getNickname();
                        String peerAvatar = peerInfo.getAvatar();
                        activity.peerUser = new UserInfo();
                        activity.peerUser.setUserId(peerUid);
                        activity.peerUser.setAvatar(peerAvatar);
                        activity.peerUser.setNickname(peerName);
                        activity.sessionId = peerInfo.getVideoChatId();
                    }
                    activity.makeCall();
                }
            }
            break;
        case 1001: // layout mode changed
            activity.updateLayoutForMode();
            break;
        case 1000: // posted periodically by HeartbeatRunnable
            if (!activity.matchDialogShown || !activity.reported) {
                activity.sendFeedback(3);
            }
            break;
        default:
            break;
        }
        // Returning false, including from the early return for 100011, lets the Handler's own
        // handleMessage run after this callback as well.
        return false;
    }
}
