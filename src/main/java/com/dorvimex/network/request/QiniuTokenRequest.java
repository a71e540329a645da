/*
 * Requests a QiniuToken from the server. getParams passes the url and the whole SessionInfo to a
 * JsonUtils.buildParams overload, adds no other fields, encrypts the resulting JSON and sends it
 * as data. parseResponse maps the body to a QiniuToken or returns a VolleyError if parsing throws.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.response.QiniuToken;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuTokenRequest implements ApiRequest<QiniuToken> {
    private final String url;
    private final SessionInfo credentials;

    public QiniuTokenRequest(String url, SessionInfo credentials) {
        this.url = url;
        this.credentials = credentials;
    }
    
    @Override
    public Response<QiniuToken> parseResponse(com.android.volley.NetworkResponse response) {
        byte[] res = response.data;
        QiniuToken tokenBean;
        try {
            // The cast relies on JsonUtils.parse returning an instance of the requested class; a
            // ClassCastException would also land in the catch below.
            tokenBean = (QiniuToken) JsonUtils.parse(res, true, QiniuToken.class);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(" return not QiniuTokenBean obj"));
        }
        return Response.success(tokenBean, HttpHeaderParser.parseCacheHeaders(response));
    }
    
    @Override
    public Map<String, String> getParams() {

        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");

        JSONObject sendData = JsonUtils.buildParams(url, credentials);
        String data = sendData.toString();
        // The constant condition means the token request is always sent encrypted.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;

    }

}
