/*
 * Handles the relogin dialog button: dismisses the dialog, opens the login screen, then clears
 * stored user data and session state through MainApp.clearUserData.
 */
package com.dorvimex.zz.main;

import android.view.View;

import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.dialog.DialogHelper;

class ReloginClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReloginClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissSafely(activity, activity.reloginDialog);

		ActivityUtils.goToLogin(activity);

		MainApp.getInstance().clearUserData();
	}
}
