/*
 * When the interest view reports a change, replaces EditUserlInfoActivity's userInfo with the
 * given object and sets isDirty; no fields are merged.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.itemview.HomepageMyInterestView;

class InterestViewListener implements HomepageMyInterestView.InterestChangeListener {
	final EditUserlInfoActivity activity;

	InterestViewListener(EditUserlInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInterestChanged(UserInfo info) {
		this.activity.userInfo = info;
		this.activity.isDirty = true;
	}
}
