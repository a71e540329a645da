// Stand-in for the Getui push SDK's PushManager. initialize() gives this install a client id and
// broadcasts it to the app (action 10002); from then on a background thread polls the app's
// stand-in server (com.dorvimex.standin.StandInServer) for this client's push queue and
// broadcasts each payload (action 10001). Broadcasts go to the receiver declared for
// "com.igexin.sdk.action.<PUSH_APPID>" (manifest meta-data PUSH_APPID) and are delivered on the
// main thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorvimex.standin.StandInServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
	static final long POLL_INTERVAL_MS = 200;

	private static final PushManager INSTANCE = new PushManager();

	private Context context;
	private String appId;
	private String clientId;
	private Thread poller;
	/** Task ids delivered and not yet acknowledged by sendFeedbackMessage. */
	private final Set<String> unacknowledged = new HashSet<String>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
		try {
			ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
					PackageManager.GET_META_DATA);
			appId = info.metaData != null ? info.metaData.getString("PUSH_APPID") : null;
		} catch (PackageManager.NameNotFoundException e) {
			appId = null;
		}
		SharedPreferences prefs = this.context.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
		clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			// The client id is made on the device from a random UUID and then reused from
			// preferences, whereas the Getui SDK gets its client id from its server.
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10002);
		bundle.putString("clientid", clientId);
		broadcast(bundle);
		if (poller == null) {
			poller = new Thread(new Runnable() {
				@Override
				public void run() {
					poll();
				}
			}, "getui-poll");
			poller.setDaemon(true);
			poller.start();
		}
	}

	/**
	 * Context, messageId and actionId are ignored: the stub only tells whether the task id was
	 * delivered and not yet acknowledged, while the Getui SDK reports the feedback to its server.
	 */
	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return unacknowledged.remove(taskId);
	}

	private void poll() {
		while (true) {
			String cid;
			synchronized (this) {
				cid = clientId;
			}
			List<String> payloads = StandInServer.pollPushes(cid);
			for (String payload : payloads) {
				String taskId = UUID.randomUUID().toString();
				Bundle bundle = new Bundle();
				bundle.putInt("action", 10001);
				bundle.putString("appid", appId);
				bundle.putByteArray("payload", payload.getBytes());
				bundle.putString("taskid", taskId);
				bundle.putString("messageid", UUID.randomUUID().toString());
				synchronized (this) {
					unacknowledged.add(taskId);
				}
				broadcast(bundle);
			}
			try {
				Thread.sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized void broadcast(Bundle bundle) {
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(context.getPackageName());
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
