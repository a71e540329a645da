/*
 * Plays voice files through one MediaPlayer held in static state, so starting any file stops the
 * previous one. playingPath records the file last started, and isPlaying compares against it.
 * stop, reset, release and clearPlaying all clear playingPath. release frees the player, and the
 * next play creates a new one.
 */
package com.dorvimex.zz.util;

import android.media.MediaPlayer;

/**
 * 语音播放：全局只有一个 MediaPlayer，同一时间只播放一个文件。
 */
public class AudioPlayer {
	private static final String TAG = "AudioPlayer";

	private static MediaPlayer player;
	private static String playingPath;

	/**
	 * Stops what is playing and plays path. A file that cannot be played is reported to the
	 * listener as finished.
	 */
	public static void play(String path, MediaPlayer.OnCompletionListener listener) {
		if (player == null) {
			player = new MediaPlayer();
		}
		// reset returns the player to the idle state from any earlier state, and setDataSource
		// requires the idle state.
		player.reset();
		playingPath = path;
		player.setOnCompletionListener(listener);
		try {
			player.setDataSource(path);
			// prepare is synchronous, so this call blocks the calling thread until the file is
			// ready to play.
			player.prepare();
			player.start();
		} catch (Exception e) {
			Logger.error(TAG, "play failed: " + path + " " + e);
			// playingPath is cleared before the listener runs, so isPlaying(path) is already false
			// inside the completion callback.
			playingPath = null;
			if (listener != null) {
				listener.onCompletion(player);
			}
		}
	}

	/**
	 * true only while this very path is playing.
	 */
	public static boolean isPlaying(String path) {
		return player != null && path != null && path.equals(playingPath) && player.isPlaying();
	}

	public static void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		playingPath = null;
	}

	public static void reset() {
		if (player != null) {
			player.reset();
		}
		playingPath = null;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		playingPath = null;
	}

	/**
	 * Forgets which file is playing without touching the player.
	 */
	public static void clearPlaying() {
		playingPath = null;
	}
}
