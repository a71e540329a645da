/*
 * Request callback whose error and success overrides only forward to BaseHttpCallback, so the
 * reply gets the base class's default handling and nothing in the activity changes here.
 */
package com.dorvimex.zz.ui.activity;

import com.android.volley.VolleyError;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.model.EmptyResult;

// Callback for VideoLivingActivity: defers to the default handling
class VideoLivingRequestCallback extends BaseHttpCallback<EmptyResult> {
    final VideoLivingActivity activity;

    VideoLivingRequestCallback(VideoLivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error, String msg) {
        super.onError(error, msg);
    }

    @Override
    public void onSuccess(EmptyResult result, String msg) {
        super.onSuccess(result, msg);
    }
}
