/*
 * Handles the user list response for MainLoadingView: an error shows a check-network toast; code 1
 * either reports that nobody was found or marks the view loaded, passes users to its listener and
 * shows any message in an InformationWarningDialog; any other code shows the result's message.
 */
package com.dorvimex.app.ui.view;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorvimex.zz.R;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.UserListResult;

class MainLoadingRequestCallback extends BaseHttpCallback<UserListResult> {
	final MainLoadingView view;

	MainLoadingRequestCallback(MainLoadingView v) {
		view = v;
	}

	@Override
	public void onError(VolleyError error, String tag) {
		ToastUtil.showToast(view.context, view.context
				.getString(R.string.check_cur_net_tips), Toast.LENGTH_SHORT);
	}

	@Override
	public void onResponse(UserListResult response, String tag) {
		// A null response or null result is ignored with no feedback.
		if (response != null && response.getResult() != null) {
			int code = response.getResult().getCode();
			if (code == 1) {
				if ((response.getUserInfos() == null)
						&& (response.getMesInfo() == null)) {
					ToastUtil.showToast(
							view.context,
							view.context
									.getString(R.string.main_loading_searching_no_one_tips),
							Toast.LENGTH_SHORT);
				} else {
					// loaded is set whenever users or a message came back, even when no listener
					// is set.
					view.loaded = true;
					if ((response.getUserInfos() != null)&&(view.listener!=null)) {
						view.listener.onUsersLoaded(response.getUserInfos());
					}

					if (response.getMesInfo() != null) {
						// The dialog needs a live Activity window, so it is skipped for other
						// contexts and for a finishing Activity.
						if ((view.context instanceof Activity)
								&& !((Activity) view.context).isFinishing()) {
							InformationWarningDialog dialog = new InformationWarningDialog(
									view.context, response.getMesInfo());
							dialog.show();
						}
					}
				}
			} else {
				ToastUtil.showResultError(view.context, response.getResult()
						.getMessage(), response.getResult());
			}
		}
	}
}
