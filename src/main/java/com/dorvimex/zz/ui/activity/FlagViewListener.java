/*
 * Stores the UserInfo chosen in the flag view on EditUserlInfoActivity and sets isDirty, in the
 * same way as the info and interest listeners.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.ui.itemview.HomepageMyFlagView;

class FlagViewListener implements HomepageMyFlagView.Callback {
	final EditUserlInfoActivity activity;

	FlagViewListener(EditUserlInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(UserInfo info) {
		this.activity.userInfo = info;
		this.activity.isDirty = true;
	}
}
