/*
 * Generic request for interfaces without their own class. getParams builds the common fields, adds
 * the pairs and encodes the result into data. parseResponse decodes the reply into resultClass.
 */
package com.dorvimex.zz.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 没有专门请求类的接口：表单与 network/request 下的请求类一样构造（handle、加密的 data、shandle），
 * data 里是 JsonUtils.buildParams 的公共字段加上成对给出的键值；对象值以 Gson 转成的 JSON 对象放入。
 */
class FormRequest<T> implements ApiRequest<T> {

	private final String url;
	private final SessionInfo credentials;
	private final Class<T> resultClass;
	private final Object[] keyValues;

	FormRequest(String url, SessionInfo credentials, Class<T> resultClass, Object... keyValues) {
		this.url = url;
		this.credentials = credentials;
		this.resultClass = resultClass;
		this.keyValues = keyValues;
	}

	@Override
	public Response<T> parseResponse(NetworkResponse response) {
		T bean;
		try {
			// Any failure, from bad Base64 to JSON that does not fit resultClass, ends in the
			// error branch below.
			bean = resultClass.cast(JsonUtils.parse(response.data, true, resultClass));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError(" can't parse to " + resultClass.getSimpleName()));
		}
		return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> sendParams = new HashMap<String, String>();
		sendParams.put("handle", "1");
		JSONObject sendData = JsonUtils.buildParams(url, credentials);
		try {
			// Reads keyValues as key, value pairs. With an odd count the last key is ignored:
			// ("offset", 0, "limit") sends only offset.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				Object value = keyValues[i + 1];
				// Objects such as UserInfo become nested JSON objects through Gson. A value that
				// Gson writes as an array makes the JSONObject constructor throw, and the
				// remaining pairs are then left out.
				if (value != null && !(value instanceof Number) && !(value instanceof String)
						&& !(value instanceof Boolean)) {
					value = new JSONObject(new Gson().toJson(value));
				}
				// A key equal to a common field (url, uid, sessionKey, extra) replaces that field.
				// A null value removes the key instead of sending null.
				sendData.put((String) keyValues[i], value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendParams.put("data", CryptoUtils.encrypt(sendData.toString()));
		sendParams.put("shandle", "1");
		return sendParams;
	}
}
