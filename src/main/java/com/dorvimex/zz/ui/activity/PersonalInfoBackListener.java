/*
 * Title-bar click handler that finishes PersonalInfoActivity directly, without going through any
 * back-handling method.
 */
package com.dorvimex.zz.ui.activity;

import com.dorvimex.ui.base.TitleBar;

class PersonalInfoBackListener implements TitleBar.OnTitleClickListener {
	final PersonalInfoActivity activity;

	PersonalInfoBackListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		this.activity.finish();
	}
}
