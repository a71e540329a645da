// Stand-in for the EaseMob chat SDK's EMCallStateChangeListener, with its CallState (spelt as the
// SDK spells it) and CallError.
package com.easemob.chat;

public interface EMCallStateChangeListener {

	enum CallState {
		CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	enum CallError {
		/**
		 * ERROR_NONE is the only value, so this stub never reports a call error, unlike the SDK's
		 * CallError, which also has failure values.
		 */
		ERROR_NONE
	}

	void onCallStateChanged(CallState state, CallError error);
}
