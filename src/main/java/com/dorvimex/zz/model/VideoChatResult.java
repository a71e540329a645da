/*
 * Video chat response that adds matchStatus and an array of picture strings to the same id and
 * user as VideoChatInfo, though it does not extend that class.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;
import com.dorvimex.zz.model.UserInfo;

public class VideoChatResult extends BaseResponse  {

    // matchStatus 的取值
    public static final int STATUS_ONE = 1;
    /**
     * Same values as in MatchStatusResult; an absent matchStatus leaves 0, which matches neither.
     */
    public static final int STATUS_TWO = 2;

    @SerializedName("videoChatId")
    private long videoChatId;

    @SerializedName("userInfo")
    private UserInfo userInfo;

    @SerializedName("matchStatus")
    private int matchStatus;

    /**
     * Null when the key is absent, so check it before reading its length.
     */
    @SerializedName("loadingPics")
    private String[] loadingPics;

    public long getVideoChatId() {
        return videoChatId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String[] getLoadingPics() {
        return loadingPics;
    }
}
