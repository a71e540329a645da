/*
 * Contract for one server call: getParams supplies the form fields, and parseResponse turns the
 * raw network reply into a typed Response.
 */
package com.dorvimex.zz.network.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

/**
 * 一个服务端接口：表单参数与应答的解析。RequestManager 把它包成 Volley 的 POST 请求发出。
 */
public interface ApiRequest<T> {

	Response<T> parseResponse(NetworkResponse response);

	Map<String, String> getParams();
}
