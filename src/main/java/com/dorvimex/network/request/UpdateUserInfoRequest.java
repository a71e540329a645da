/*
 * Uploads edited user profile data and returns the server's UserInfoResult. getParams converts the
 * whole UserInfo to JSON with Gson, nests it under userInfo in the common session fields, encrypts
 * the result and sends it as data. parseResponse maps the reply to a UserInfoResult, or to a
 * VolleyError when parsing throws.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.UserInfoResult;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	修改用户资料
 */
public class UpdateUserInfoRequest implements ApiRequest<UserInfoResult> {
	
	private String TAG=UpdateUserInfoRequest.class.getSimpleName();

    private String url;
    private SessionInfo credentials;

    /**
     * Every field Gson serializes is sent. Fields Gson skips, such as null ones by default, are
     * absent from the payload.
     */
    private UserInfo userInfo;

    public UpdateUserInfoRequest(String url, SessionInfo credentials,
    		UserInfo userInfo
    		) {
        this.url = url;
        this.credentials = credentials;
        this.userInfo = userInfo;
    }
    
    
    @Override
    public Response<UserInfoResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        UserInfoResult bean;
        try {
            // Any exception during parsing becomes a VolleyError; the success path carries
            // whatever JsonUtils.parse returned.
            bean = (UserInfoResult) JsonUtils.parse(res, true,
            		UserInfoResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to HomePageRepParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        
        // Holds the profile's JSON text; new JSONObject below parses it so the value nests as an
        // object rather than a string.
        String setInfo = new Gson().toJson(userInfo, UserInfo.class);
        
        try {
            // A null userInfo serializes to the text null, which the JSONObject constructor
            // rejects. The catch prints the exception, and the request is sent without userInfo.
            sendData.put("userInfo", new JSONObject(setInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so encryption always applies.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
