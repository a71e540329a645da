/*
 * Handler callback for MainActivity that turns message codes from dispatch and push into screen
 * actions. Codes 1, 2, 5, 100005 and 100006 mark unread items and refresh the right menu; other
 * codes relay to outbox handlers, show the relogin dialog, upload a changed push client id, run
 * the update check, or switch the content frame between the loading view and the login or reset
 * states. It reads and writes the activity's package-private views directly, so it relies on
 * onCreate having built them.
 */
package com.dorvimex.zz.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.dorvimex.zz.R;
import com.dorvimex.zz.db.manager.MsgCenterManager;
import com.dorvimex.zz.dispatch.MessageDispatcher;
import com.dorvimex.zz.model.ChatMessage2;
import com.dorvimex.zz.model.ChatMessageEvent;
import com.dorvimex.zz.model.SessionInfo;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.net.RequestManager;
import com.dorvimex.zz.util.Logger;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;

class MainMessageCallback implements Handler.Callback {
	final MainActivity activity;

	MainMessageCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == 60000) {

		}

		Logger.info(MainActivity.TAG, "msg.what= " + msg.what);

		switch (msg.what) {
		case MainActivity.MSG_NEW_MATCH:
		case MainActivity.MSG_NEW_CHAT:
		case 5:
		case 100005:
		case 100006:

			// Code 5 marks tab 1 and the message icon; code 1 marks tab 0 and the icon and relays
			// the payload as 100010; code 2 with a payload deletes the message-center record for
			// its sender. Every code in this group, 100005 and 100006 included, ends by refreshing
			// the right menu.
			if (msg.what == 5) {
				activity.rightMenu.setTabRedDot(1, true);
				activity.bottomBar.setMsgIcon(R.drawable.message_new);
			}

			if (msg.what == MainActivity.MSG_NEW_MATCH) {
				activity.rightMenu.setTabRedDot(0, true);
				activity.bottomBar.setMsgIcon(R.drawable.message_new);

				MessageDispatcher.getInstance().notifyOutboxHandlers(100010, 0, 0, msg.obj);
			}

			if (msg.what == MainActivity.MSG_NEW_CHAT && msg.obj != null) {
				ChatMessageEvent event = (ChatMessageEvent) msg.obj;
				ChatMessage2 message = event.getMessage();

				UserInfo mInfo = MainApp.getInstance().getUserSession().getUserInfo();
				if (mInfo != null && message != null)
					MsgCenterManager.deleteMsgCenterRecord(message.getUserId(), mInfo.getUserId(), 5, 0L);
			}
			activity.rightMenu.refreshData();

			break;

		case 3:
			// Relays the payload unchanged to outbox handlers as 100011.
			MessageDispatcher.getInstance().notifyOutboxHandlers(100011, 0, 0, msg.obj);
			break;

		case 6:
			// A null payload leaves the event null, which gives the default relogin text.
			ChatMessageEvent event = null;
			if (msg.obj != null)
				event = (ChatMessageEvent) msg.obj;
			activity.showReloginDialog(event);
			break;

		case 100:
			// The payload is the push client id. It is saved when it differs from the stored one
			// (empty by default), and uploaded only when it changed and the saved session id is
			// not -1. Example: nothing stored, a new id arrives, user 42 is logged in, so it is
			// saved and sent through ClientIdCallback.
			final String cid = (String) msg.obj;

			boolean changed = false;
			String clientId = PreferenceUtil.getString(activity, "KEY_CLIENT_ID", "");
			SessionInfo sessionInfo = PreferenceUtil.getSessionInfo(activity);
			if (cid.compareTo(clientId) != 0) {
				changed = true;
				PreferenceUtil.putString(activity, "KEY_CLIENT_ID", cid);
			}

			if (changed && sessionInfo.getUserId() != -1L) 
			{
				RequestManager.getInstance().request(new ClientIdCallback(this, cid), activity);
			}
			break;

		case 60000:
			// Reached 8000 ms after onCreate, from the message it posts.
			Logger.info(MainActivity.TAG, "*** 检查更新... *** ");

			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.setChannel(activity.getString(R.string.channel));
			UmengUpdateAgent.update(activity);

			break;


		case 100001:
			// Logout: views are reset and the login screen opened, then notice, like, visit and
			// gift pushes go to a null handler.
			activity.resetViews();
			activity.registerPush(false);
			break;

		case 100002:
			// After login: a success toast, then the content frame starts over with the loading
			// view.
			ToastUtil.showToast(activity, activity.getString(R.string.login_success_tips), Toast.LENGTH_SHORT);
			activity.contentFrame.removeAllViews();
			View loadingView = activity.getLoadingView(); 

			activity.contentFrame.addView(loadingView);
			// 登录后接上 103-106 的推送（重新登录提示、红点）
			activity.registerPush(true);
			break;

		case 100008:

			// Reload: with a match list shown, the loading view replaces it and the list is
			// destroyed; without one, an existing loading view loads users again.
			if (activity.matchListView != null) {
				activity.contentFrame.removeAllViews();
				View lView = activity.getLoadingView();
				activity.contentFrame.addView(lView);

				activity.matchListView.onDestroy(); 
				activity.matchListView = null;
			} else {
				if (activity.loadingView != null) {
					activity.loadingView.loadUsers();
				}
			}

			break;

		case 100003:
			activity.killApp();
			break;

		case 100004:
			activity.leftMenu.refresh();
			break;

		case 100009:
			// The loading view is put back unless one exists and reports loaded; each menu
			// refreshes if present.
			if ((activity.loadingView == null) || (activity.loadingView != null && activity.loadingView.isLoaded() == false)) {
				activity.contentFrame.removeAllViews();
				activity.contentFrame.addView(activity.getLoadingView());
			}
			if (activity.leftMenu != null) {
				activity.leftMenu.refresh();
			}
			if (activity.rightMenu != null) {
				activity.rightMenu.refreshData();
			}
			break;

		case 100012:
			// Same as 100002, but two first-time flags are also set and the user guide is shown.
			ToastUtil.showToast(activity, activity.getString(R.string.login_success_tips), Toast.LENGTH_SHORT);
			activity.contentFrame.removeAllViews();
			View lv = activity.getLoadingView();
			activity.contentFrame.addView(lv);

			PreferenceUtil.putBoolean(activity, "is_first_time_fork", true);
			PreferenceUtil.putBoolean(activity, "is_first_time_preaise", true);

			activity.showGuide(); 
			activity.registerPush(true);
			break;

		case 100014:
			if (activity.matchListView != null) {
				activity.matchListView.onUserInfoChanged();
			}
			break;
		default:
			break;
		}

		// False lets the Handler also call its own handleMessage, which the plain Handler built in
		// initHandler leaves empty.
		return false;
	}
}
