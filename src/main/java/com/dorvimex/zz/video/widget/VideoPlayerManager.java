/*
 * Process-wide coordinator for video views. Views register through onVideoAttached and deregister
 * through onVideoReleased. release() stops whichever view is registered, then frees the
 * MediaPlayer built by createMediaPlayer and stops the view that requested it. A view that starts
 * loading calls release() first, so the view registered before it is stopped.
 */
package com.dorvimex.zz.video.widget;

import android.media.MediaPlayer;

import java.lang.ref.SoftReference;

public class VideoPlayerManager implements VideoStateListener {

    //单例模式
    private static VideoPlayerManager instance;
    /**
     * A soft reference, so the registered view can be collected under memory pressure and get()
     * may then return null.
     */
    private SoftReference<PlayerLifecycleListener> listenerRef;
    private PlayerLifecycleListener playerListener;
    private MediaPlayer mediaPlayer = null;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized MediaPlayer createMediaPlayer(PlayerLifecycleListener playerViewListener) {
        mediaPlayer = new MediaPlayer();
        this.playerListener = playerViewListener;
        return mediaPlayer;
    }

    public void release () {
        releaseListener();
        if(mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            if(playerListener != null) {
                playerListener.onStop();
                playerListener = null;
            }
        }
    }

    private void releaseListener() {
        if(listenerRef != null) {
            //假设单一线程访问，否则需同步
            PlayerLifecycleListener listener = listenerRef.get();
            // Cleared before calling onStop, whose stop path calls onVideoReleased back on this
            // manager.
            listenerRef = null;
            if(listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onVideoAttached(PlayerLifecycleListener   listener, int state, long videoId) {
        listenerRef = new SoftReference<>(listener);
    }

    @Override
    public void onVideoReleased(PlayerLifecycleListener listener) {
        // Only the currently registered view can clear the registration; a stale view releasing
        // later leaves the newer one in place.
        if(listenerRef != null && listener == listenerRef.get()) {
            listenerRef = null;
        }
    }

    public interface PlayerLifecycleListener {
        //回归初始态
        void onStop();
        void onDrawFirst();

        void onSurfaceReady();

        void onSurfaceDestroy();
    }
}
