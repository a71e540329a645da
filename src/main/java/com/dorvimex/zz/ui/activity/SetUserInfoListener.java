/*
 * Handles the new-user info form in LoginActivity. Confirm shows a registration success toast,
 * broadcasts code 100012 to outbox handlers and finishes; cancel calls handleBack.
 */
package com.dorvimex.zz.ui.activity;

import android.widget.Toast;

import com.dorvimex.zz.R;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.app.ui.view.SetNewUserInfoView;
import com.dorvimex.zz.util.ToastUtil;

class SetUserInfoListener implements SetNewUserInfoView.OnUserInfoListener {
	final LoginActivity activity;

	SetUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ToastUtil.showToast(this.activity,
			this.activity.getString(R.string.registered_success_tips),
			Toast.LENGTH_SHORT);
		MessageDispatcher.getInstance().notifyOutboxHandlers(
			100012, 0, 0, null);
		this.activity.finish();
	}

	@Override
	public void onCancel() {
		this.activity.handleBack();
	}
}
