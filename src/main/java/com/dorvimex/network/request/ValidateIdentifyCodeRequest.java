/*
 * Checks a verification code against a phone number for a given entrance value, and this class
 * defines the ENTRANCE_TYPE constants for it. getParams adds phoneNum, verifyCode and entrance to
 * the common session fields, encrypts the JSON and sends it as data. parseResponse maps the reply
 * to an EmptyResult, or returns a VolleyError if parsing throws.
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
 * 注册验证码验证
 */
public class ValidateIdentifyCodeRequest implements ApiRequest<EmptyResult> {
	/** 注册场景 */
	public static final int ENTRANCE_TYPE_1 	= 1;
	/** 找回密码 */
	public static final int ENTRANCE_TYPE_2 	= 2;
	/** 修改手机号码 */
	public static final int ENTRANCE_TYPE_3 	= 3;
	

	private final String url;
	private final String phoneNum;
	private final String verifyCode;
	private final SessionInfo credentials;
	/**
	 * Any int is accepted and sent as is; the ENTRANCE_TYPE constants are the values this class
	 * defines.
	 */
	private final int    entrance;
    
    /**
     * Parameters come in the order credentials, phone number, then code. Swapping the two strings
     * still compiles but sends each under the wrong key.
     */
    public ValidateIdentifyCodeRequest(String url, SessionInfo credentials, String phoneNum, String verifyCode, int entrance) {
        this.url = url;
        this.phoneNum = phoneNum;
        this.verifyCode = verifyCode;
        this.credentials = credentials;
        this.entrance = entrance;
    }

    @Override
    public Response<EmptyResult> parseResponse(
    		NetworkResponse response) {
        byte[] res = response.data;
        EmptyResult bean;
        try {
            // Parse exceptions are caught and become Response.error, so only a parsed EmptyResult
            // reaches the success path.
            bean = (EmptyResult) JsonUtils.parse(res,true,
            		EmptyResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" can't parser to ValidateIdentifyCodeParser obj"));
        }
        return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(
                url, String.valueOf(credentials.getUserId()), credentials.getSessionKey(), "");
        // All three keys go into the same object. A null phone number or code removes its key
        // instead of storing null, and a failing put skips the later ones.
        try {
            sendData.put("phoneNum", phoneNum);
            sendData.put("verifyCode", verifyCode);
            sendData.put("entrance", entrance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = sendData.toString();
        // The condition is constant, so the data is always encrypted.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }

}
