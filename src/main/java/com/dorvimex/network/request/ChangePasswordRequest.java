/*
 * Submits a password change for the logged-in user. The old and new passwords are added as oldPwd
 * and pwd to the common session fields, the JSON is encrypted and sent as data, and the reply is
 * parsed into an EmptyResult, or converted to a VolleyError when parsing throws.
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
 * 	修改密码
 */
public class ChangePasswordRequest implements ApiRequest<EmptyResult> {

    private String url;
    private SessionInfo credentials;

    /**
     * Both passwords are sent as given, with no comparison or length check. A null value leaves
     * its key out of the JSON because JSONObject.put removes a key whose value is null.
     */
    private String oldPwd;
    private String pwd;


    public ChangePasswordRequest(String url, SessionInfo credentials,
    		String oldPwd,
    		String pwd) {
        this.url = url;
        this.credentials = credentials;
        this.oldPwd = oldPwd;
        this.pwd = pwd;
    }
    
    
    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        // Parse failures of any kind yield Response.error, so callers see either the parsed
        // EmptyResult or a VolleyError.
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
        // oldPwd is put before pwd, so if the first put throws, neither reaches the payload; the
        // exception is only printed.
        try {
            sendData.put("oldPwd", oldPwd);
            sendData.put("pwd", pwd);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encryption happens after all fields are set, because the whole JSON text is what gets
        // encrypted.
        String data = sendData.toString();
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
