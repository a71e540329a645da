// Stand-in for the EaseMob chat SDK's EMChatManager. Chat messages and video-call signals go
// through the app's stand-in server (com.dorvimex.standin.StandInServer: sendChat/pollChat,
// sendCallSignal/pollCallSignals), keyed by the chat user name given to login(). A background
// thread polls both queues while someone is logged in; events reach the app on the main thread.
// A call runs: makeVideoCall (caller CONNECTING) -> the callee gets the incoming-call broadcast
// and answers "ringing" (caller CONNECTED) -> answerCall (both ACCEPTED) -> endCall on either
// side (both DISCONNNECTED). The camera and video rendering are left to EMVideoCallHelper.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvimex.standin.StandInServer;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EMServiceNotReadyException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
	static final long POLL_INTERVAL_MS = 200;
	static final String INCOMING_CALL_ACTION = "easemob.incomingcall.invite";

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final EMChatOptions options = new EMChatOptions();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private String currentUser;
	/** False until the first poll after login, which hands the waiting messages over as offline ones. */
	private boolean offlineDelivered;
	private Thread poller;
	/** The other side of the current call, null when there is none. */
	private String callPeer;
	private boolean callAccepted;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/**
	 * The password is ignored, and the callback's onSuccess runs at once on the calling thread, so
	 * login always succeeds here, unlike the EaseMob SDK, which checks the user name and password
	 * with its server before it reports success or an error.
	 */
	public synchronized void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		offlineDelivered = false;
		rememberUser(username);
		if (poller == null) {
			poller = new Thread(new Runnable() {
				@Override
				public void run() {
					poll();
				}
			}, "easemob-poll");
			poller.setDaemon(true);
			poller.start();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private static void rememberUser(String username) {
		Context context = EMChat.getInstance().appContext;
		if (context != null) {
			context.getSharedPreferences("easemob", Context.MODE_PRIVATE).edit().putString("user", username).apply();
		}
	}

	public synchronized void logout() {
		currentUser = null;
		callPeer = null;
		rememberUser(null);
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String from = getCurrentUser();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				if (from == null) {
					callback.onError(-1001, "not logged in");
					return;
				}
				if (message.to == null || !(message.body instanceof TextMessageBody)) {
					callback.onError(-1002, "no receiver or no text body");
					return;
				}
				message.from = from;
				StandInServer.sendChat(message.to, json("from", from, "text", ((TextMessageBody) message.body).getMessage()));
				callback.onSuccess();
			}
		});
	}

	// ---- video calls

	public String getIncomingCallBroadcastAction() {
		return INCOMING_CALL_ACTION;
	}

	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	public void makeVideoCall(String toUser) throws EMServiceNotReadyException {
		String from;
		synchronized (this) {
			from = currentUser;
			if (from == null) {
				throw new EMServiceNotReadyException("not logged in");
			}
			if (callPeer != null) {
				throw new EMServiceNotReadyException("already in a call");
			}
			callPeer = toUser;
			callAccepted = false;
		}
		StandInServer.sendCallSignal(toUser, json("from", from, "kind", "invite"));
		notifyCallState(EMCallStateChangeListener.CallState.CONNECTING);
	}

	public void answerCall() {
		String from;
		String peer;
		synchronized (this) {
			if (callPeer == null || callAccepted) {
				throw new IllegalStateException("no incoming call");
			}
			from = currentUser;
			peer = callPeer;
			callAccepted = true;
		}
		StandInServer.sendCallSignal(peer, json("from", from, "kind", "accept"));
		notifyCallState(EMCallStateChangeListener.CallState.ACCEPTED);
	}

	public void endCall() {
		String from;
		String peer;
		synchronized (this) {
			from = currentUser;
			peer = callPeer;
			callPeer = null;
		}
		if (peer != null) {
			StandInServer.sendCallSignal(peer, json("from", from, "kind", "end"));
			notifyCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
		}
	}

	// ---- polling

	private void poll() {
		while (true) {
			String user = getCurrentUser();
			if (user != null && EMChat.getInstance().appInited) {
				receiveMessages(user);
				for (String signal : StandInServer.pollCallSignals(user)) {
					receiveCallSignal(user, signal);
				}
			}
			try {
				Thread.sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void receiveMessages(String user) {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		for (String text : StandInServer.pollChat(user)) {
			try {
				JSONObject json = new JSONObject(text);
				EMMessage message = new EMMessage(EMMessage.Type.TXT);
				message.from = json.getString("from");
				message.to = user;
				message.addBody(new TextMessageBody(json.getString("text")));
				messages.add(message);
			} catch (JSONException e) {
				// not a chat message: dropped
			}
		}
		boolean offline;
		synchronized (this) {
			offline = !offlineDelivered;
			offlineDelivered = true;
		}
		if (offline) {
			if (!messages.isEmpty()) {
				notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, messages));
			}
		} else {
			for (EMMessage message : messages) {
				notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
			}
		}
	}

	private void receiveCallSignal(String user, String signal) {
		String from;
		String kind;
		try {
			JSONObject json = new JSONObject(signal);
			from = json.getString("from");
			kind = json.getString("kind");
		} catch (JSONException e) {
			return;
		}
		if ("invite".equals(kind)) {
			boolean busy;
			synchronized (this) {
				busy = callPeer != null;
				if (!busy) {
					callPeer = from;
					callAccepted = false;
				}
			}
			if (busy) {
				StandInServer.sendCallSignal(from, json("from", user, "kind", "end"));
				return;
			}
			StandInServer.sendCallSignal(from, json("from", user, "kind", "ringing"));
			// The callee's side is connecting when the call rings; answerCall then accepts it.
			notifyCallState(EMCallStateChangeListener.CallState.CONNECTING);
			final Intent intent = new Intent(INCOMING_CALL_ACTION);
			intent.putExtra("from", from);
			intent.putExtra("type", "video");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					EMChat.getInstance().appContext.sendBroadcast(intent);
				}
			});
			return;
		}
		synchronized (this) {
			if (!from.equals(callPeer)) {
				return;
			}
			if ("accept".equals(kind)) {
				callAccepted = true;
			} else if ("end".equals(kind)) {
				callPeer = null;
			}
		}
		if ("ringing".equals(kind)) {
			notifyCallState(EMCallStateChangeListener.CallState.CONNECTED);
		} else if ("accept".equals(kind)) {
			notifyCallState(EMCallStateChangeListener.CallState.ACCEPTED);
		} else if ("end".equals(kind)) {
			notifyCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
		}
	}

	private void notifyEvent(final EMNotifierEvent event) {
		final List<EMEventListener> targets = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(event.getEvent())) {
					targets.add(entry.getKey());
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EMEventListener listener : targets) {
					listener.onEvent(event);
				}
			}
		});
	}

	private void notifyCallState(final EMCallStateChangeListener.CallState state) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EMCallStateChangeListener listener : callListeners) {
					listener.onCallStateChanged(state, EMCallStateChangeListener.CallError.ERROR_NONE);
				}
			}
		});
	}

	private static String json(String k1, String v1, String k2, String v2) {
		try {
			return new JSONObject().put(k1, v1).put(k2, v2).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
