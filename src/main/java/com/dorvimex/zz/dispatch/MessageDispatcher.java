/*
 * Singleton relay between the app and a set of registered Handlers. Outgoing messages go from
 * notifyOutboxHandlers to every registered Handler still alive. Incoming ones arrive on the
 * DispatchHandler built in init and pass through dispatchMessage to the listener. Handlers are
 * held as soft references, and each walk of the list drops those the collector has cleared.
 * Register and unregister must run on the main thread.
 */
package com.dorvimex.zz.dispatch;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorvimex.zz.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息调度。
 * 
 */
public class MessageDispatcher {
	private static final String TAG = MessageDispatcher.class.getSimpleName();

	private static MessageDispatcher instance = null;

	private Handler handler = null;

	private final List<SoftReference<Handler>> handlerRefs = new ArrayList<SoftReference<Handler>>();

	private Application application = null;

	private MessageListener listener = null;

	private MessageDispatcher() {
	}

	/**
	 * Created on the first call; the same object is returned after that.
	 */
	public static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	/**
	 * Creates the dispatch handler and stores the application, once.
	 */
	public void init(Application app) {

		// Only the first call has any effect, and later calls change nothing, even with a
		// different Application. The handler binds to the looper of the thread that makes the
		// call.
		if (handler == null) {
			handler = new DispatchHandler(this);
			application = app;
		}

	}
	
	private final Handler getHandler() {
		return handler;
	}

	/**
	 * Registers a handler for background message dispatch. (If the handler is
	 * already registered, will do nothing silently.)
	 */
	public final void registerHandler(Handler eHandler) {
		checkMainThread();
		// The lookup matches by identity and also prunes cleared references, so the same Handler
		// is never added twice.
		if (!findHandler(eHandler, false)) {
			final SoftReference<Handler> refToAdd = new SoftReference<Handler>(
					eHandler);
			handlerRefs.add(refToAdd);
		}
	}

	/**
	 * Find and optionally delete a handler references.
	 * 
	 * @return Return true if handler found, or false if not.
	 */
	private boolean findHandler(Handler handler2, boolean delete) {
		// Walks the whole list even after a match, so every copy is removed when delete is true
		// and all cleared references are pruned along the way. With a null argument, a cleared
		// reference counts as a match.
		boolean found = false;
		final Iterator<SoftReference<Handler>> it = handlerRefs.iterator();
		while (it.hasNext()) {
			final Handler current2 = it.next().get();
			if (current2 == handler2) {
				found = true;
				Logger.debug(TAG, "findHandler  it");
				if (delete) {
					Logger.debug(TAG, "findHandler and delete it");
					it.remove();
				}
			} else if (current2 == null) {
				Logger.error(TAG, "发现已经被释放的handler");
				it.remove();
			}
		}

		return found;
	}

	/**
	 * Checks if we are in the main thread, and throws an exception if not.
	 */
	private void checkMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException(
					"Controller must be invoked from the main thread.");
		}
	}

	/**
	 * Unregisters the handler.
	 */
	public final void unregisterHandler(final Handler handler2) {
		checkMainThread();
		// we don't care if findHandler fails, since removal is our goal anyway.
		findHandler(handler2, true);
	}

	/**
	 * 向所有已注册的 handler 发送消息
	 * 
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	final public void notifyOutboxHandlers(int what, int arg1, int arg2,
			Object obj) {

		// Checked before pruning, so a list holding only cleared references logs nothing and is
		// simply emptied below.
		if (handlerRefs.isEmpty()) {
			Logger.warn(
					TAG,
					String.format("No outbox handler to handle outgoing message (%d)",
							what));
		} else {

			Iterator<SoftReference<Handler>> it = handlerRefs
					.iterator();
			while (it.hasNext()) {
				final Handler handler2 = it.next().get();
				if (handler2 != null) {
					Logger.debug(TAG, "notifyOutboxHandlers send msg : " + what);
					// Each live handler gets its own pooled Message, queued to that handler's
					// looper, so delivery happens later and on that handler's thread, not inside
					// this call.
					Message.obtain(handler2, what, arg1, arg2, obj)
							.sendToTarget();
				} else {
					Logger.error(TAG, "发现已经被释放的handler 222");
					it.remove();
				}
			}
		}
	}

	/**
	 * Dispatch incoming messages.
	 */
	void dispatchMessage(Message message) {
		Log.d(TAG, "Received message: " + message);
		// A what of 0 is dropped; every other code goes to the listener, whose boolean result is
		// ignored here.
		switch (message.what) {
		case 0:
			
			break;
			
		default:
			 if (listener != null) {
				 listener.onMessage(message.what, message.arg1, message.arg2, message.obj);
			 } else {
				 Log.e(TAG, "unknow message: " + message);
			 }
			break;
		}
	}
	
	private void postTask(Runnable task) {
	}

	/**
	 * Global release of all resources.
	 */
	public final void release() {
	}

	public void setListener(MessageListener listener) {
	}

	/**
	 * Null until init has run.
	 */
	public Application getApplication() {
		return application;
	}
}
