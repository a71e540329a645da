/*
 * Callback for requests whose reply carries no data; both methods only defer to BaseHttpCallback,
 * so the PhotoMatchView it holds is never read here.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;

class PassthroughCallback extends BaseHttpCallback<EmptyResult> {
    final PhotoMatchView owner;

    PassthroughCallback(PhotoMatchView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(VolleyError error, String tag) {
        super.onError(error, tag);
    }

    @Override
    public void onResponse(EmptyResult response, String tag) {
        super.onResponse(response, tag);
    }
}
