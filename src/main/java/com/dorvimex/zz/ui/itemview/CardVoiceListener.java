/*
 * Forwards a voice button click to the card view, which starts playback of the user's audio URL;
 * the false flag is passed to startVoice as it is.
 */
package com.dorvimex.zz.ui.itemview;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.view.widget.VoiceButton;

/**
 * [CardItemView]
 * Voice item clicked.
 */
class CardVoiceListener implements VoiceButton.VoiceClickListener {
    final CardItemView cardItemView;
    final UserInfo userInfo;

    CardVoiceListener(CardItemView cardItemView, UserInfo userInfo) {
        this.cardItemView = cardItemView;
        this.userInfo = userInfo;
    }

    @Override
    public void onVoiceClick() {
        cardItemView.startVoice(userInfo.getAudioUrl(), false);
    }
}
