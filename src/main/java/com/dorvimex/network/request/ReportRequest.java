/*
 * Sends a report about a user. Both constructors build the same request, and the second also sets
 * a screenUrl value. getParams adds the reason id, reason text, type, target user id and screenUrl
 * to the common session fields, then encrypts the JSON and sends it as data. parseResponse yields
 * an EmptyResult, or a VolleyError if parsing throws.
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
 * 举报
 */
public class ReportRequest implements ApiRequest<EmptyResult> {
	
	private String TAG=ReportRequest.class.getSimpleName();
	
    private String url;
    private SessionInfo credentials;

    private int reasonId;
    private String reason;
    private int type;
    /**
     * Sent as userId, separate from the sender id that buildParams takes from credentials.
     */
    private long userId;
    /**
     * Left null by the six-argument constructor.
     */
    private String screenUrl;
    
    public ReportRequest(String url, SessionInfo credentials,
                         int reasonId, int type, String reason, long userId) {
        this.url = url;
        this.credentials = credentials;
        this.reasonId = reasonId;
        this.reason = reason;
        this.type = type;
        this.userId = userId;
    }
    
    
    
    public ReportRequest(String url, SessionInfo credentials,
                         int reasonId, int type, String reason, long userId
    		, String screenUrl) {
    	// Delegates first so every shared field is set before screenUrl.
    	this(url,credentials,reasonId,type,reason,userId);
    	this.screenUrl = screenUrl;
    }
    
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        try {
            bean = (EmptyResult) JsonUtils.parse(res,true,
            		EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to ReportRepParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        try {
            sendData.put("reasonId", reasonId);
            sendData.put("reason", reason);
            sendData.put("type", type);
            sendData.put("userId", userId);
            
            // With the six-argument constructor screenUrl is null, and JSONObject.put with a null
            // value removes the key, so the payload simply has no screenUrl entry. The same holds
            // for a null reason.
            sendData.put("screenUrl", screenUrl);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so data is always the encrypted JSON text.
        if ("1".equals("1")) {
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
