/*
 * Sends a new password for a reset. getParams adds a single password field to the common session
 * fields, encrypts the JSON and puts it under data with fixed handle and shandle flags.
 * parseResponse turns the reply into an EmptyResult, or into a VolleyError when parsing throws.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	重置密码
 */
public class ResetPasswordRequest implements ApiRequest<EmptyResult> {

    private String url;
    private SessionInfo credentials;

    /**
     * The only value this request adds; a null password leaves the key out, because JSONObject.put
     * removes null entries.
     */
    private String	password;


    
    public ResetPasswordRequest(String url, SessionInfo credentials,
    		String password
    		) {
        this.url = url;
        this.credentials = credentials;
        this.password = password;
    }
    
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        // Any exception from parsing or the cast is caught, so a bad body yields an error response
        // instead of propagating.
        try {
            bean = (EmptyResult) JsonUtils.parse(res, true,
            		EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to RegisterIdentifyCodeParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        // Even a reset reads credentials for the user id and session key, so credentials must not
        // be null here.
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        try {
        	sendData.put("password", password);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so encryption always runs.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
