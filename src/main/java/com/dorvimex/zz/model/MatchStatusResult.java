/*
 * Response that holds only matchStatus beside the inherited result.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;

import java.io.Serializable;

public class MatchStatusResult extends BaseResponse implements Serializable {

    // matchStatus 的取值
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;

    /**
     * Gson stores any number it receives; an absent key leaves 0, which matches neither STATUS_ONE
     * nor STATUS_TWO.
     */
    @SerializedName("matchStatus")
    private int matchStatus;

    public int getMatchStatus() {
        return matchStatus;
    }
}
