/*
 * Response base for Gson: the JSON "result" object is read into a ResultPayload that every
 * subclass inherits, and it stays null when the key is absent.
 */
package com.dorvimex.zz.base;

import com.google.gson.annotations.SerializedName;
import com.dorvimex.zz.model.ResultPayload;

import java.io.Serializable;

/**
 * 响应基类，封装 result 字段
 * 
 *
 */
public class BaseResponse implements Serializable {
    
    @SerializedName("result")
    private ResultPayload result;

    public ResultPayload getResult() {
        return result;
    }

}
