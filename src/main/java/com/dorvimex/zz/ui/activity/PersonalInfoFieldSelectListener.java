/*
 * Click handler for one share option in PersonalInfoActivity. It closes the share dialog, then
 * shares the viewed user's group image URL with title, key and value through
 * ShareHelper.shareImage. The outcome goes to PersonalInfoFieldSelectCallback, which reaches the
 * activity through this listener.
 */
package com.dorvimex.zz.ui.activity;

import android.view.View;

import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.share.ShareHelper;
import com.dorvimex.zz.share.ShareUrlBuilder;

class PersonalInfoFieldSelectListener implements View.OnClickListener {
	final PersonalInfoActivity activity;
	final String title;
	final String key;
	final String value;

	PersonalInfoFieldSelectListener(PersonalInfoActivity activity,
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
		ShareHelper
			.shareImage(this.activity, this.title, ShareUrlBuilder
					.getGroupImageUrl(this.activity.viewedUser.getUserId()),
				this.key, this.value,
				new PersonalInfoFieldSelectCallback(this));
	}
}
