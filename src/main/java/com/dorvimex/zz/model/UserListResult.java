/*
 * Response carrying a user list under "userInfos" and a ChatMessageEvent under "mesInfo", each
 * null when its key is absent. Java serialization of it needs both held types to be serializable.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class UserListResult extends BaseResponse implements Serializable {

    @SerializedName("userInfos")
    private List<UserInfo> userInfos;

    @SerializedName("mesInfo")
    private ChatMessageEvent mesInfo;

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public ChatMessageEvent getMesInfo() {
        return mesInfo;
    }

}
