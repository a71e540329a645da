/*
 * Reacts to AuditionLoader actions for a VoiceButton. Action 1 shows the loading view. Action 2
 * restores the icon and plays the returned audio. Action 4 restores the icon, resets playback and
 * shows a network toast. Other codes are ignored.
 */
package com.dorvimex.zz.view.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.loader.AuditionLoader;
import com.dorvimex.zz.util.AudioPlayer;
import com.dorvimex.zz.util.ToastUtil;

class VoiceButtonEventListener implements AuditionLoader.ActionCallback
{
    final VoiceButton button;

    VoiceButtonEventListener(VoiceButton button)
    {
        super();
        this.button = button;
    }

    @Override
    public void onAction(int action, int code, Object obj1, Object obj2) {

    	switch (action) {
			case 1:
				button.loadingView.setVisibility(View.VISIBLE);
				button.audioIconView.setVisibility(View.GONE);
				break;
			case 2:
				button.loadingView.setVisibility(View.GONE);
				button.audioIconView.setVisibility(View.VISIBLE);
				
				// obj2 is treated as the audio source String. When playback ends,
				// VoiceButtonPlaybackListener resets the button. The cast below needs
				// card_audio_playing to be an animation drawable.
				if (null != obj2) {
					AudioPlayer.play((String)obj2, new VoiceButtonPlaybackListener(this));
					button.audioIconView.setBackgroundResource(R.drawable.card_audio_playing);
					AnimationDrawable animatDrawable = (AnimationDrawable) button.audioIconView.getBackground();
					animatDrawable.start();
				}
				
				break;
			case 4:
				button.loadingView.setVisibility(View.GONE);
				button.audioIconView.setVisibility(View.VISIBLE);
				button.resetPlayState();
				ToastUtil.showToast(button.context, "请检查网络后重试~", Toast.LENGTH_SHORT);
				break;
		}
    	
    }
}
