/*
 * Click handler for the audition button of a HomepageMyInfoItemView. Unless isRapidClick(3000)
 * reports a repeat click, it disables the button, switches it to the pressed text and background,
 * routes audio to the speaker and posts message 111 carrying audioUrl to the item view's handler.
 */
package com.dorvimex.zz.ui.itemview;

import android.os.Message;
import android.view.View;

import com.dorvimex.zz.R;

class AuditionClickListener implements View.OnClickListener {
	final HomepageMyInfoItemView itemView;
	final String audioUrl;

	AuditionClickListener(final HomepageMyInfoItemView itemView, final String audioUrl) {
		this.itemView = itemView;
		this.audioUrl = audioUrl;
	}

	@Override
	public void onClick(View view) {
		if (!itemView.isRapidClick(3000)) {
			itemView.auditionView.setEnabled(false);
			itemView.routeToSpeaker();
			itemView.auditionView.setText(itemView.context.getString(R.string.homepage_my_info_audition_press));
			itemView.auditionView.setBackgroundResource(R.drawable.shape_audition_press);
			Message msg = new Message();
			// Code 111 is the one MessageCallback handles, by passing obj to playAudio.
			msg.what = 111;
			msg.obj = audioUrl;
			itemView.handler.sendMessage(msg);
		}
	}
}
