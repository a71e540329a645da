/*
 * Message callback that drives the voice recording and playback timers of EditUserlInfoActivity,
 * and also handles profile reload, image removal and exit. Timed cases re-post themselves or are
 * driven by runnables held by the activity, and they share counters such as maxRecordSeconds,
 * playState and clickState, each of which is reset by its case when it reaches its end. Recording
 * starts after the 506 countdown and is stopped by 503, which measures the take's length from the
 * lastEventTime set in 502. It returns false for every code.
 */
package com.dorvimex.zz.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvimex.zz.main.MainApp;
import com.dorvimex.zz.model.UserInfo;
import com.dorvimex.zz.util.PreferenceUtil;
import com.dorvimex.zz.util.ToastUtil;
import com.dorvimex.zz.dialog.DialogHelper;

class EditUserInfoHandler implements Handler.Callback {
    final EditUserlInfoActivity activity;

    EditUserInfoHandler(EditUserlInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                activity.uploadAudio(activity.audioDuration,activity.mediaManager.getRecordPath());
                break;
            case 501:      // 更新音量动画
                // The level is read with argument 10; any level other than 1 is raised by 2 and
                // capped at 10, so 3 becomes 5 and 9 becomes 10.
                int level = activity.mediaManager.getVoiceLevel(10);
                if(level!=1){
                    level+=2;
                }
                if(level>10){
                    level=10;
                }
                // The drawable is looked up by name as voice_ followed by the level; a name that
                // does not exist yields id 0.
                int resId = activity.getResources().getIdentifier("voice_" + level , "drawable", activity.getPackageName());
                activity.voiceLevelImage.setImageResource(resId);
                // Re-posts itself every 100 ms, so the animation keeps running until message 501
                // is removed from the handler.
                activity.handler.sendEmptyMessageDelayed(501, 100);
                break;
            case 100014:
                Gson gs = new Gson();
                // The profile is cached as JSON under login_success_user_info. When parsing gives
                // null, the session's user info is used instead and written back to the cache.
                String userInfo = PreferenceUtil.getString(activity,
                        "login_success_user_info", "");
                activity.userInfo = gs.fromJson(userInfo, UserInfo.class);
                if (activity.userInfo == null) {
                    if (MainApp.getInstance().getUserSession() != null &&
                            MainApp.getInstance().getUserSession().getUserInfo() != null) {
                        activity.userInfo = MainApp.getInstance().getUserSession().getUserInfo();
                    }
                    userInfo = gs.toJson(activity.userInfo, UserInfo.class);
                    PreferenceUtil.putString(activity,
                            "login_success_user_info", userInfo);
                }
                activity.setUserInfo(activity.userInfo);
                break;
            case 502:
                DialogHelper.dismissSafely(activity, activity.loadingDialog);
                activity.setAuditionState(0);
                // Start time of the take; case 503 measures the recording length against it.
                activity.lastEventTime=System.currentTimeMillis();
                break;
            case 503:
                activity.mediaManager.stopRecord();
                activity.hasAudition=false;
                long now=System.currentTimeMillis();
                // Whole seconds elapsed, truncated toward zero: 4.9 s gives 4 and is rejected,
                // while 75 s is clamped to 60.
                int interval=(int)((now-activity.lastEventTime)/1000);
                // A take that is too short clears the duration, the timestamp and the audition
                // flag, resets the wave view and hides the audition layout.
                if(interval<5){
                    activity.lastEventTime=0;
                    activity.audioDuration=0;
                    activity.isAuditioning=false;
                    ToastUtil.showToast(activity, "录音时间必须大于5秒", Toast.LENGTH_SHORT);
                    if(activity.waveView!=null){
                        activity.waveView.reset();
                    }
                    activity.setAuditionState(2);
                    activity.auditionLayout.setVisibility(View.GONE);
                }else{
                    if(interval>60){
                        interval=60;
                    }
                    activity.audioDuration=interval;
                    // audioDuration and audioPath keep the accepted take; case 500 later uploads
                    // it using audioDuration.
                    activity.audioPath=activity.mediaManager.getRecordPath();
                    activity.setAuditionState(2);
                }
                break;
            case 505:
                activity.isRecording=false;
                // Remaining seconds are 60 minus the ticks counted in playState, so after 15 ticks
                // the text reads 45. The first tick gives 60 and leaves the text unchanged.
                int time=(60-activity.playState);
                activity.playState++;
                if(time<60){
                    activity.auditionText.setText("还可以说"+time+"秒");
                }
                // At zero the counter resets, stop (503) is posted after 500 ms, and the recording
                // runnable is removed so the ticking ends.
                if(time==0){
                    activity.playState=0;
                    activity.handler.sendEmptyMessageDelayed(503, 500);
                    if(activity.recordingRunnable!=null){
                        activity.handler.removeCallbacks(activity.recordingRunnable);
                    }
                }
                break;
            case 506:
                activity.auditionText.setVisibility(View.VISIBLE);
                // Shows the countdown digit with a leading zero, for example 03, then 02, then 01.
                activity.auditionText.setText("0"+activity.maxRecordSeconds+"＂后开始说话");
                activity.maxRecordSeconds--;
                // When the counter reaches 0 it is reset to 3 for the next round, recording
                // starts, and the countdown runnable is removed.
                if(activity.maxRecordSeconds==0){
                    activity.maxRecordSeconds=3;
                    activity.mediaManager.startRecording();
                    if(activity.countdownRunnable!=null){
                        activity.handler.removeCallbacks(activity.countdownRunnable);
                    }
                }
                break;
            case 507:
                activity.isRecording=true;
                activity.auditionText.setVisibility(View.VISIBLE);
                // Remaining playback seconds are audioDuration minus clickState, so a 10 s take
                // shows 10, 9 and so on down to 1.
                activity.auditionText.setText("试听中 "+(activity.audioDuration-activity.clickState)+"＂");
                activity.clickState++;
                if(activity.clickState==activity.audioDuration) {
                    activity.clickState=0;
                    if(activity.playbackRunnable!=null){
                        activity.handler.removeCallbacks(activity.playbackRunnable);
                    }
                }
                break;
            case 1000:
                // Sent by VoiceRecordClickListener.
                activity.removeSelectedImage();
                break;
            case 100001:
                activity.finish();
                break;
            default:
                break;
        }
        return false;
    }
}
