/*
 * Handles a click on the live entry of a LeftMenu: it records an analytics event, opens the video
 * live screen, tells the menu it closed and dismisses the live dialog.
 */
package com.dorvimex.app.ui.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dorvimex.zz.dialog.DialogHelper;
import com.dorvimex.zz.util.ActivityUtils;
import com.dorvimex.zz.main.MainApp;

class LeftMenuLiveClickListener implements View.OnClickListener {
    final LeftMenu menu;
    
    LeftMenuLiveClickListener(LeftMenu m){
    	menu = m;
    }
    
	@Override
	public void onClick(View v) {
		// Rapid repeated clicks return before any of these steps run.
		if (menu.isRapidClick()) {
			return;
		}
		
		MobclickAgent.onEvent(MainApp.getInstance().getApplicationContext(),
				"click_video_live");
		ActivityUtils.openVideoLive(menu.context);
		menu.notifyMenuClosed();
		DialogHelper.dismissSafely(menu.context, menu.liveDialog);
	}
}
