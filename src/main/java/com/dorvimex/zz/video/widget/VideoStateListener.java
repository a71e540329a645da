package com.dorvimex.zz.video.widget;

/**
 *
 * 通知外界videoplayer state 状态变化情况
 */

public interface VideoStateListener {
    //新的view得到焦点
    void onVideoAttached(VideoPlayerManager.PlayerLifecycleListener currPlayer, int state, long videoId);

    //前view失去焦点
    void onVideoReleased(VideoPlayerManager.PlayerLifecycleListener currPlayer);


}
