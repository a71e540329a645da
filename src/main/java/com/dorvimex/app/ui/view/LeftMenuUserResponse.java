/*
 * Updates the LeftMenu people count from a user-profile request. A returned profile is stored in
 * the session and supplies the count, and errors leave the label unchanged.
 */
package com.dorvimex.app.ui.view;

import com.android.volley.VolleyError;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.http.callback.BaseHttpCallback;
import com.dorvimex.zz.main.MainApp;

class LeftMenuUserResponse extends BaseHttpCallback<UserProfile> {
    final LeftMenu menu;
    
    LeftMenuUserResponse(LeftMenu m) {
        menu = m;
    }

    @Override
    public void onResponse(UserProfile response, String errorMsg) {
        // A null response falls back to the count cached in the session's user info, or shows 0
        // when there is no session or user info. The non-null branch assumes that a session
        // exists.
        int peopleCount = 0;
        if (response == null) {
            if (MainApp.getInstance().getUserSession() != null
                    && MainApp.getInstance().getUserSession()
                            .getUserInfo() != null) {
                peopleCount = MainApp.getInstance().getUserSession()
                        .getUserInfo().getPeopleCount();
            }
        } else {
            MainApp.getInstance().getUserSession().setUserProfile(
                    response);
            peopleCount = response.getPeopleCount();
        }
        menu.peopleCountText.setText("" + peopleCount);
    }

    @Override
    public void onError(VolleyError e, String errorMsg) {
    }
}
