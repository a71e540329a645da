/*
 * The player shows on this surface only when surfaceReady, which the holder callbacks set, and a
 * player from openVideo are both present. Whichever comes second calls setDisplay: openVideo does
 * it when the surface already exists, otherwise attachSurface does it later. surfaceCreated does
 * not attach by itself; it only tells the lifecycle listener through onSurfaceReady. prepared
 * gates start, pause and isPlaying, so no call reaches a player that is still preparing.
 */
package com.dorvimex.zz.video.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface a VideoPlayView draws its video on. The MediaPlayer comes from VideoPlayerManager, so
 * only one plays at a time; surface creation and loss, and the first drawn frame, go to the
 * player's lifecycle listener.
 */
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private String videoPath;
	private MediaPlayer mediaPlayer;
	private VideoPlayerManager.PlayerLifecycleListener lifecycleListener;
	/**
	 * True only between onPrepared of the current player and the next open, stop or
	 * releaseSurface.
	 */
	private boolean prepared;
	/**
	 * Follows the holder callbacks; setDisplay is only called while it is true.
	 */
	private boolean surfaceReady;

	public CustomSurfaceView(Context context) {
		this(context, null);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view for the surface callbacks that drive surfaceReady.
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		this.videoPath = path;
	}

	/**
	 * Opens the video set by setVideoPath and prepares it; it starts by itself once prepared when
	 * autoPlay is set. Returns false when the file cannot be opened.
	 */
	public boolean openVideo(MediaPlayer.OnBufferingUpdateListener bufferingListener,
			MediaPlayer.OnCompletionListener completionListener,
			MediaPlayer.OnErrorListener errorListener,
			final MediaPlayer.OnInfoListener infoListener,
			final MediaPlayer.OnPreparedListener preparedListener,
			MediaPlayer.OnVideoSizeChangedListener sizeListener,
			final boolean autoPlay,
			final VideoPlayerManager.PlayerLifecycleListener lifecycle) {
		// Without a path no player is created and the lifecycle listener is left unchanged.
		if (videoPath == null) {
			return false;
		}
		this.lifecycleListener = lifecycle;
		prepared = false;
		// mediaPlayer is replaced here, so a prepare callback from an earlier player sees mp !=
		// mediaPlayer and does not auto-start.
		MediaPlayer player = VideoPlayerManager.getInstance().createMediaPlayer(lifecycle);
		mediaPlayer = player;
		player.setOnBufferingUpdateListener(bufferingListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		player.setOnVideoSizeChangedListener(sizeListener);
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// The first-frame event goes to the lifecycle before the caller's listener; with
				// no caller listener, onInfo returns false.
				if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && lifecycleListener != null) {
					lifecycleListener.onDrawFirst();
				}
				return infoListener != null && infoListener.onInfo(mp, what, extra);
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
				if (autoPlay && mp == mediaPlayer) {
					mp.start();
				}
			}
		});
		try {
			player.setDataSource(videoPath);
			// When the surface is not there yet, attachSurface sets the display later.
			if (surfaceReady) {
				player.setDisplay(getHolder());
			}
			player.prepareAsync();
			return true;
		} catch (Exception e) {
			// Any failure in setDataSource or prepareAsync leaves this view without a player; the
			// player object itself is not released here.
			mediaPlayer = null;
			return false;
		}
	}

	/** Shows the video on this surface, once both the surface and a player exist. */
	public void attachSurface() {
		if (mediaPlayer != null && surfaceReady) {
			try {
				mediaPlayer.setDisplay(getHolder());
			} catch (IllegalStateException e) {
				// A player in a bad state is dropped, so later start and pause calls do nothing.
				mediaPlayer = null;
			}
		}
	}

	/** Forgets the player; VideoPlayerManager has released it. */
	public void releaseSurface() {
		mediaPlayer = null;
		prepared = false;
	}

	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		try {
			// isPlaying on a player in a bad state throws IllegalStateException, which is read as
			// not playing.
			return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// Not started yet: nothing to stop.
			}
			// Cleared so start and pause are refused until the player is prepared again.
			prepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (lifecycleListener != null) {
			lifecycleListener.onSurfaceReady();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared before the listener runs, so an attachSurface call made from inside it does
		// nothing.
		surfaceReady = false;
		if (lifecycleListener != null) {
			lifecycleListener.onSurfaceDestroy();
		}
	}
}
