// Stand-in for the EaseMob chat SDK's EMEventListener: hears chat events on the main thread.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
