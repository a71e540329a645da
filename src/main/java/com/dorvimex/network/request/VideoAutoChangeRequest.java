/*
 * Sends an action on a video chat to the server. getParams adds type, videoChatId, userId and
 * entrance to the common session fields, encrypts the JSON and sends it as data. parseResponse
 * maps the reply to a VideoChatResult, or to a VolleyError if parsing throws. The TYPE_ and
 * ENTRANCE_ constants give named values for type and entrance.
 */
package com.dorvimex.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.VideoChatResult;
import com.dorvimex.zz.network.CryptoUtils;
import com.dorvimex.zz.network.JsonUtils;
import com.dorvimex.zz.network.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频自动换人
 */
public class VideoAutoChangeRequest implements ApiRequest<VideoChatResult> {
	
	public static final int TYPE_1         		= 1; 	// 举报
	public static final int TYPE_2         		= 2;   // 点赞
	public static final int TYPE_3		      	= 3;   // 结束视频对话

	/**
	 * 举报来源：1视频对话中，2自动换人等待中
	 */
	public static final int ENTRANCE_1       	= 1;
	public static final int ENTRANCE_2       	= 2;


	public static final int MODE_ON 			= 1; 	// 自动换人打开
	public static final int MODE_OFF 			= 0;	// 自动换人关闭

	
	public static final String TAG = VideoAutoChangeRequest.class.getSimpleName();
	

	private String url;
	private SessionInfo credentials;

	/**
	 * Identifies the chat the action applies to; sent as videoChatId.
	 */
	private long videoChatId;
	private int type;
	/**
	 * Sent as userId, separate from the sender id that buildParams reads from credentials.
	 */
	private long userId;
	private int entrance;

	/**
	 * Any int is accepted for type and entrance; nothing here checks them against the constants
	 * above.
	 */
	public VideoAutoChangeRequest(String url, SessionInfo credentials, long videoChatId, int type, long userId
			, int entrance) {
		this.url = url;
		this.credentials = credentials;
		this.videoChatId = videoChatId;
		this.type = type;
		this.userId = userId;
		this.entrance = entrance;
	}

	@Override
	public Response<VideoChatResult> parseResponse(NetworkResponse response) {
		byte[] res = response.data;
		VideoChatResult bean;
		try {
			// The parsed VideoChatResult is returned as is; a parse exception becomes an error
			// response instead.
			bean = (VideoChatResult) JsonUtils.parse(res, true,
					VideoChatResult.class);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError(" can't parser to VideoAutoChangeRepParser obj"));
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
			//1=举报,2=赞,3=结束通话
			sendData.put("type", type);
			// type is put first. If that put throws, videoChatId, userId and entrance are skipped
			// too, and the request still goes out.
			sendData.put("videoChatId", videoChatId);
			sendData.put("userId", userId);
			sendData.put("entrance", entrance);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = sendData.toString();
        // The condition is constant, so data always holds the encrypted text.
        if ("1".equals("1")) {// 加密
            data = CryptoUtils.encrypt(data);
        }
        sendParams.put("data", data);
		sendParams.put("shandle", "1");
		return sendParams;
	}

}
