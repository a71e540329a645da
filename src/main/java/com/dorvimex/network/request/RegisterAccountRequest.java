/*
 * Registers a new account. getParams nests profile fields read from UserInfo into a userInfo
 * object and adds password and phoneNum at the top level of the common session fields. It then
 * encrypts the JSON text and sends it as data. parseResponse maps the reply to a LoginResult, or
 * to a VolleyError when parsing throws.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.model.LoginResult;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterAccountRequest implements ApiRequest<LoginResult> {

    private final String url;
    private final String 			phoneNum;
    private final String 			password;
    private final UserInfo 		userInfo;
    /**
     * Still required for registration: getParams reads its user id and session key, so a null
     * value throws NullPointerException there.
     */
    private final SessionInfo credentials;

    /**
     * userinfo must be non-null, because getParams calls its getters without a check.
     */
    public RegisterAccountRequest(String url, SessionInfo credentials, UserInfo userinfo, String password, String phoneNum) {
    	this.url = url;
    	this.phoneNum = phoneNum;
    	this.password = password;
    	this.userInfo = userinfo;
        this.credentials = credentials;
    }

    @Override
    public Response<LoginResult> parseResponse(NetworkResponse response) {
        byte[] res = response.data;
        LoginResult bean;
        try {
            bean = (LoginResult) JsonUtils.parse(res, true, LoginResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to RegisterAccountParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
        		url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");

        // The profile goes in its own object so the server receives it as a nested userInfo value.
        // phoneNum appears both here, from userInfo.getPhone(), and at the top level from the
        // constructor argument, and the two are not checked to match.
        JSONObject object = new JSONObject();
        // A null getter result removes that key rather than storing null, so missing profile
        // fields are simply absent. If a put throws, the later profile fields are skipped but the
        // request continues.
        try {
            object.put("birthday", userInfo.getBirthday());
            object.put("sex", userInfo.getSex());
            object.put("location", userInfo.getLocation());
            object.put("phoneNum", userInfo.getPhone());
            object.put("name", userInfo.getNickname());
            object.put("avatarUrl", userInfo.getAvatar());
            object.put("clientId", userInfo.getClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the profile object is filled, so the nested object holds every field that was
        // put successfully.
        try {
            sendData.put("userInfo", object);
            sendData.put("password", password);
            sendData.put("phoneNum", phoneNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = sendData.toString();
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
