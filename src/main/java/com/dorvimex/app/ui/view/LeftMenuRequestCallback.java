/*
 * HTTP callback for requests returning an EmptyResult on behalf of a LeftMenu; both overrides only
 * delegate to BaseHttpCallback, and the menu reference is stored but never read.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;

class LeftMenuRequestCallback extends BaseHttpCallback<EmptyResult> {
    final LeftMenu menu;

    LeftMenuRequestCallback(LeftMenu m) {
        menu = m;
    }

    @Override
    public void onError(VolleyError error, String tag) {
        super.onError(error, tag);
    }

    @Override
    public void onResponse(EmptyResult emptyResult, String tag) {
        super.onResponse(emptyResult, tag);
    }
}
