/*
 * Response telling whether receiving is on. canReceive is compared with RECEIVE_ON (1) and
 * RECEIVE_OFF (0), and an absent key leaves 0, which reads as RECEIVE_OFF.
 */
package com.dorvimex.zz.model;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.base.BaseResponse;

import java.io.Serializable;

public class ReceiveState extends BaseResponse implements Serializable {

    public static final int RECEIVE_OFF = 0;
    public static final int RECEIVE_ON = 1;


    @SerializedName("canReceive")
    private int canReceive;

    public int getCanReceive() {
        return canReceive;
    }

}
