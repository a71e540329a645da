/*
 * Asks the server to cancel matching for the session's user. getParams adds sty and type to the
 * common session fields built by JsonUtils.buildParams, serializes the JSON, encrypts it and puts
 * it under data beside fixed handle and shandle flags. parseResponse maps the reply body to an
 * EmptyResult and turns any parse exception into a VolleyError response.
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
 * 取消匹配
 */
public class CancelMatchRequest implements ApiRequest<EmptyResult> {

	private String TAG=CancelMatchRequest.class.getSimpleName();
	
    private String url;
    private SessionInfo credentials;

    /**
     * Passed through unchanged as the sty JSON field, like type below; no range is checked here.
     */
    private int sty;
    private int type; 

    public CancelMatchRequest(String url, SessionInfo credentials,
    		int sty,
    		int type) {
        this.url = url;
        this.credentials = credentials;
        this.sty = sty;
        this.type = type;
    }
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        // Any exception from JsonUtils.parse or the cast becomes an error response, so a malformed
        // body never reaches the success path.
        try {
            bean = (EmptyResult) JsonUtils.parse(res, true,
            		EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to CancelMatchRepParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        
        // If a put fails, the exception is only printed and the request is still sent without the
        // fields that were not added.
        try {
            sendData.put("sty", sty);
            sendData.put("type", type);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so data always holds the encrypted JSON text.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
