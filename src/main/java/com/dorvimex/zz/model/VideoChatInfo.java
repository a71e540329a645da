/*
 * Video chat response holding the long id from "videoChatId", which is 0 when absent, and a
 * UserInfo, which is null when absent.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.UserInfo;

public class VideoChatInfo extends BaseResponse {

    @SerializedName("videoChatId")
    private long videoChatId;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    public long getVideoChatId() {
        return videoChatId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
