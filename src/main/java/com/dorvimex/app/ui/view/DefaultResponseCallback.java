/*
 * Passes both the HTTP response and the error straight to BaseHttpCallback without adding any
 * handling. The presenter reference is stored but not read.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.http.callback.BaseHttpCallback;

class DefaultResponseCallback extends BaseHttpCallback<EmptyResult> {
    final PhotoMatchView2 presenter;

    DefaultResponseCallback(PhotoMatchView2 matchView) {
        super();
        presenter = matchView;
    }

    @Override
    public void onError(VolleyError error, String errorMsg) {
        super.onError(error, errorMsg);
    }

    @Override
    public void onResponse(EmptyResult result, String netMsg) {
        super.onResponse(result, netMsg);
    }
}
