/*
 * Callback that MessageDispatcher invokes with the fields of each incoming message whose what is
 * not 0.
 */
package com.dorvimex.zz.dispatch;

public interface MessageListener {

	boolean onMessage(int what, int arg1, int arg2, Object obj);
}
