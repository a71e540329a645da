/*
 * Reacts to an audition load for an info item. Action 4 resets the audition button and shows a
 * toast, and action 2 plays the string in obj with AudioPlayer, adding a completion listener that
 * resets the button when playback ends. Other codes, progress and arg are ignored.
 */
package com.dorvimex.zz.ui.itemview;

import android.media.MediaPlayer;

import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

/**
 * [HomepageMyInfoItemView]
 * Audio play callback.
 */
class MyInfoPlayCallback implements AuditionLoader.ActionCallback {
    final HomepageMyInfoItemView itemView;

    MyInfoPlayCallback(HomepageMyInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onAction(int actionCode, int progress, Object arg, Object obj) {
        MediaPlayer.OnCompletionListener callback;
        switch (actionCode) {
            // failed: reset the button and show a network hint
            case 4:
                itemView.resetAuditionButton();
                ToastUtil.showToast(itemView.context, "请检查网络后重试~", 0);
                break;
            // done: play the file path passed in obj
            case 2:
                // A null obj on action 2 leaves the button as it is.
                if (null != obj) {
                    callback = new MyInfoPlaybackCompletion(MyInfoPlayCallback.this);
                    AudioPlayer.play((String) obj, callback);
                }
                break;
            default:
                break;
        }
    }
}
