/*
 * Click handler for one share option in PersonalInfoActivity. It closes the share dialog, then
 * shares the viewed user's group video URL with title, key and value through
 * ShareHelper.shareVideo. The outcome goes to PersonalInfoFieldPickCallback, which reaches the
 * activity through this listener.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class PersonalInfoFieldPickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;
	final String title;
	final String key;
	final String value;

	PersonalInfoFieldPickListener(PersonalInfoActivity activity,
								  String title, String key, String value) {
		this.activity = activity;
		this.title = title;
		this.key = key;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(this.activity,
			this.activity.shareDialog);
		ShareHelper.shareVideo(this.activity, this.title,
			ShareUrlBuilder.getGroupVideoUrl(this.activity.viewedUser
				.getUserId()), this.key, this.value,
			new PersonalInfoFieldPickCallback(this));
	}
}
