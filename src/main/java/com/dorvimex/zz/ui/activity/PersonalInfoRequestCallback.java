package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;

/**
 * HTTP callback for a request whose result is EmptyResult. Both overrides only delegate to
 * BaseHttpCallback, so PersonalInfoActivity is not told of the outcome.
 */
class PersonalInfoRequestCallback extends BaseHttpCallback<EmptyResult> {
	final PersonalInfoActivity activity;

	PersonalInfoRequestCallback(PersonalInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError error, String message) {
		super.onError(error, message);

	}

	@Override
	public void onSuccess(EmptyResult result, String message) {
		super.onSuccess(result, message);
	}
}
