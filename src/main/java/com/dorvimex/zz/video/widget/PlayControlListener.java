/*
 * Callbacks telling a controller the user asked to load, pause or resume.
 */
package com.dorvimex.zz.video.widget;

/**
 * 播放过程的交互控制
 */

public interface PlayControlListener {
    void onLoadRequested(int state);

    //主动点击暂停
    void onPauseRequested();

    void onResumeRequested();
}
