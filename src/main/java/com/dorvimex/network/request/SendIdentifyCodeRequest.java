/*
 * Submits a phone number and an entrance value to the server. getParams adds phoneNum and entrance
 * to the common session fields, encrypts the JSON and sends it as data. parseResponse maps the
 * reply to an EmptyResult, or returns a VolleyError when parsing throws.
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
 * 注册获取验证码
 */
public class SendIdentifyCodeRequest implements ApiRequest<EmptyResult> {

    private final String url;
    private final String phoneNum;
    private final SessionInfo credentials;
    /**
     * Sent unchanged as entrance; this class does not check its range.
     */
    private final int entrance;

    /**
     * Parameters come in the order credentials, phone number, entrance, while the fields are
     * assigned in another order; only the parameter order matters to callers.
     */
    public SendIdentifyCodeRequest(String url, SessionInfo credentials, String phoneNum, int entrance) {
    	this.url = url;
    	this.phoneNum = phoneNum;
        this.credentials = credentials;
        this.entrance = entrance;
    }
    
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        // Any exception from parsing becomes Response.error, so callers never see it thrown.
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
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        // phoneNum is put before entrance. A null phone number removes that key rather than
        // failing, and a thrown exception is only printed.
        try {
            sendData.put("phoneNum", phoneNum);
            sendData.put("entrance", entrance);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = sendData.toString();
        // The condition is constant, so the payload is always encrypted.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
