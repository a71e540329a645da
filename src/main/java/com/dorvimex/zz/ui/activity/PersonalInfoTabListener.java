package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.BannerSwitchView;

/**
 * Page listener for PersonalInfoActivity's banner switch view; swipes and taps are ignored.
 */
class PersonalInfoTabListener implements BannerSwitchView.OnBannerPageListener {
	final PersonalInfoActivity activity;

	PersonalInfoTabListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int index) {
		// Only index 1 calls stopMyInfoView; moving to any other page leaves that view as it is.
		if (index == 1) {
			this.activity.stopMyInfoView();
		}
	}

	@Override
	public void onPageSwiped(int index) {
	}

	@Override
	public void onPageTapped(int index) {
	}
}
