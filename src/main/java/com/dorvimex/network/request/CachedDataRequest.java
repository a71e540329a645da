/*
 * Fetches a user profile and keeps a copy of it. getParams sends only the common session fields,
 * encrypted, under the data key. parseResponse turns the reply bytes into a UserProfile, stores it
 * under cacheKey in the RequestManager singleton, and returns it with cache metadata built from
 * the response headers.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserProfile;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CachedDataRequest implements ApiRequest<UserProfile>
{
    final String url;
    final SessionInfo credentials;
    /**
     * Key under which parseResponse stores the parsed profile in RequestManager.
     */
    final String cacheKey;
    
    public CachedDataRequest(String url, SessionInfo credentials, String cacheKey) {
        this.url = url;
        this.credentials = credentials;
        this.cacheKey = cacheKey;
    }
    
    @Override
    public Response<UserProfile> parseResponse(com.android.volley.NetworkResponse response)
    {
        byte[] res = response.data;
        UserProfile parser = JsonUtils.parseUserProfile(res, true);
        // A null parse result is not stored but is still returned as a success, so callers must
        // handle a null profile. Exceptions from parsing are not caught here and propagate.
        if (parser != null) {
            RequestManager.getInstance().put(cacheKey, parser, parser.getClass());
        }
        return Response.success(parser, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getParams()
    {
        Map<String, String> sendParams = new HashMap<String, String>();
        sendParams.put("handle", "1");
        JSONObject sendData = JsonUtils.buildParams(url, String.valueOf(credentials.getUserId()),
                credentials.getSessionKey(), "");
        String data = sendData.toString();
        // The condition is constant, so the payload is always encrypted before it is put under
        // data.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
        sendParams.put("shandle", "1");
        return sendParams;
    }
    
}
