/*
 * Handler that runs deferred work for its play view: it resizes the surface and the cover, or
 * marks the video as shown.
 */
package com.dorvimex.zz.video.widget;

import android.os.Handler;
import android.os.Message;

import com.dorvimex.zz.util.ImageSize;

class VideoPlayHandler extends Handler{

    final VideoPlayView playView;

    VideoPlayHandler(VideoPlayView videoPlayView) {
        playView = videoPlayView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // 该消息无需处理
        } else if (msg.what == 1) {
            // Setting the flag makes the view drop further resize requests until the flag is
            // cleared.
            playView.resizing = true;
            ImageSize size = (ImageSize) msg.obj;
            playView.fitVideoToView(playView.surfaceView, size.getWidth(), size.getHeight());
            playView.fitVideoToView(playView.picView, size.getWidth(), size.getHeight());
        } else if (msg.what == 2) {
            playView.enterState(VideoPlayView.STATE_VIDEO_SHOW);
        }
    }
}
