/*
 * Login response read by Gson. Besides the inherited result, it carries the session token, the
 * user, and the settings under the JSON key "setInfo". Any key absent from the JSON leaves its
 * field null.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.UserInfo;

import java.io.Serializable;

public class LoginResult extends BaseResponse implements Serializable {
    
    @SerializedName("token")
    private String token;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    @SerializedName("setInfo")
    private SettingsInfo setInfo;

    /**
     * @return 令牌
     */
    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public SettingsInfo getSetInfo() {
        return setInfo;
    }
}
