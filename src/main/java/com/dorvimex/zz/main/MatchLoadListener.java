/*
 * Receives the users loaded by MainLoadingView, stops its wave animation and hands the list to
 * showMatchList, which swaps the loading view for the match list.
 */
package com.dorvimex.zz.main;

import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.app.ui.view.MainLoadingView;

import java.util.List;

class MatchLoadListener implements MainLoadingView.UsersCallback {

	final MainActivity activity; // 所在activity

	MatchLoadListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUsersLoaded(List<UserInfo> users) {
		if (activity.loadingView != null) {
			activity.loadingView.stopWave();
		}
		activity.showMatchList(users);

	}
}
