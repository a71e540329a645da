/*
 * Uploads the user's settings. getParams serializes the SettingsInfo bean with Gson and re-parses
 * that text into a JSONObject, so it nests as an object under setInfo rather than as a quoted
 * string. It adds this to the common session fields, then encrypts the JSON and sends it as data.
 * parseResponse yields an EmptyResult, or a VolleyError if parsing throws.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.SettingsInfo;
import com.dorvimex.zz.model.EmptyResult;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	用户修改设置
 */
public class UpdateSettingsRequest implements ApiRequest<EmptyResult> {
	
	private String TAG=UpdateSettingsRequest.class.getSimpleName();

    private String url;
    private SessionInfo credentials;

    /**
     * Serialized in full by Gson on each getParams call, so its serialized field names decide the
     * keys the server receives.
     */
    private SettingsInfo setting;

    public UpdateSettingsRequest(String url, SessionInfo credentials,
    		SettingsInfo setting
    		) {
        this.url = url;
        this.credentials = credentials;
        this.setting = setting;
    }
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        try {
            bean = (EmptyResult) JsonUtils.parse(res, true,
            		EmptyResult.class);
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
        
        // Gson.toJson of a null setting gives the text null, which new JSONObject rejects. The
        // JSONException is caught below, and the payload goes out without setInfo.
        String setInfo = new Gson().toJson(setting, SettingsInfo.class);
        
        try {
            // Wrapping the text in a JSONObject makes toString emit a nested object; putting the
            // raw string would send escaped JSON text instead.
            sendData.put("setInfo", new JSONObject(setInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so data always carries the encrypted text.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
