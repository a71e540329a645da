// Stand-in for the EaseMob chat SDK's EMChatOptions. The stand-in shows no notifications and plays
// no sound, so the options are only kept.
package com.easemob.chat;

public class EMChatOptions {
	boolean notificationEnable = true;
	boolean noticeBySound = true;
	boolean noticedByVibrate = true;
	boolean useSpeaker = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setNoticeBySound(boolean enable) {
		noticeBySound = enable;
	}

	public void setNoticedByVibrate(boolean enable) {
		noticedByVibrate = enable;
	}

	public void setUseSpeaker(boolean enable) {
		useSpeaker = enable;
	}
}
