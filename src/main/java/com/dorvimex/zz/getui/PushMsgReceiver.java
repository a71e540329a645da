/*
 * Handles the push service's broadcasts by the integer action extra. A payload action sends
 * delivery feedback and passes the decoded payload to PushClient.onMessageReceived. A client-id
 * action stores the id through PushClient.setClientId, and a feedback action only logs its fields.
 * Broadcasts without extras are ignored, and other actions are only logged.
 */
package com.dorvimex.zz.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.dorvimex.zz.util.Logger;

public class PushMsgReceiver extends BroadcastReceiver {
    public final static String TAG = PushMsgReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return ;
        }

        switch (bundle.getInt("action")) {

            case 10001: {
                // 获取透传（payload）数据
                String appid = bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                
                if (payload != null) {
                    // Decoded with the platform default charset, so the bytes must be in that
                    // encoding to parse as JSON.
                    String data = new String(payload);
                    Logger.error(TAG, "Got msg content:" + data);
                    PushClient.getInstance().onMessageReceived(context, data);
                }
                break;
            }

            case 10002: {
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.error(TAG, "client id:" + cid);
                PushClient.getInstance().setClientId(cid);
                break;
            }

            // Logged only; nothing from this action reaches PushClient.
            case 10006: {
                // 第三方回执反馈
                String appid = bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result = bundle.getString("result");
                long timestamp = bundle.getLong("timestamp");
                
                Logger.info(TAG, "appid = " + appid);
                Logger.info(TAG, "taskid = " + taskid);
                Logger.info(TAG, "actionid = " + actionid);
                Logger.info(TAG, "result = " + result);
                Logger.info(TAG, "timestamp = " + timestamp);
                
                break;
            }
            default:
                Logger.error(TAG, "未知消息:!!!");
                break;
        }

    }

}
