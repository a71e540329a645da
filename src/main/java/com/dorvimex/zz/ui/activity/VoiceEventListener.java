/*
 * Reacts to audition loader actions. Action 2 with a non-null attach starts the playback countdown
 * runnable and plays the attached string through AudioPlayer; action 4 resets the audition state
 * to 2 and asks the user to check the network.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

class VoiceEventListener implements AuditionLoader.ActionCallback {
    final EditUserlInfoActivity activity;

    VoiceEventListener(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, int preAction, Object entity, Object attach) {
        switch (action) {
            case 2:
                if (attach != null) {
                    // Posted before playback so that the countdown text driven by case 507 starts
                    // together with the sound.
                    activity.handler.post(activity.playbackRunnable);
                    AudioPlayer.play(
                            (String) attach, new VoiceStopCompletionListener(this));
                }
                break;
            case 4:
                activity.setAuditionState(2);
                ToastUtil.showToast(activity, "请检查网络后重试~", Toast.LENGTH_SHORT);
                break;
        }
    }
}
