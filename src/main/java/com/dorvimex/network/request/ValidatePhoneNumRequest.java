/*
 * Sends a phone number to the server for checking. getParams adds phoneNum to the common session
 * fields, encrypts the JSON and places it under data with fixed handle and shandle values.
 * parseResponse maps the reply body to an EmptyResult, or returns a VolleyError when parsing
 * throws.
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
 * 找回密码验证号码是存在
 */
public class ValidatePhoneNumRequest implements ApiRequest<EmptyResult> {

    private final String url;
    /**
     * The only value this request adds; a null number is dropped from the JSON by JSONObject.put.
     */
    private final String phoneNum;
    private final SessionInfo credentials;
    
    
    public ValidatePhoneNumRequest(String url, SessionInfo credentials, String phoneNum
    		) {
        this.url = url;
        this.phoneNum = phoneNum;
        this.credentials = credentials;
    }
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        try {
            // Parsing runs inside the try, so any exception becomes Response.error rather than
            // escaping.
            bean = (EmptyResult) JsonUtils.parse(res, true,
            		EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to ValidatePhoneNumRepParser obj"));
        }
        // parseCacheHeaders builds the cache entry from the response headers, so caching of the
        // reply follows those headers.
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        try {
            sendData.put("phoneNum", phoneNum);
            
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
