/*
 * Records microphone audio as AMR narrowband files in a given directory, using one MediaRecorder
 * per recording. startRecording creates the file and the recorder, and stopRecord finishes and
 * frees them. cancelRecording does the same and also deletes the file. isRecording just reports
 * whether a recorder is held. A MediaCallback, if set, is told when recording starts or stops, or
 * when the recorder could not start.
 */
package com.dorvimex.zz.util;

import android.media.MediaRecorder;

import com.dorvimex.zz.loader.AuditionLoader;

import java.io.File;

/**
 * 录音：MediaRecorder 录 AMR 语音到指定目录。
 */
public class MediaManager {
	private static final String TAG = "MediaManager";

	private final String dir;
	private MediaRecorder recorder;
	private String recordPath;
	private MediaCallback callback;

	private MediaManager(String dir) {
		this.dir = dir;
	}

	/**
	 * A new recorder writing into dir; each caller keeps its own.
	 */
	public static MediaManager getInstance(String dir) {
		return new MediaManager(dir);
	}

	public void setMediaCallback(MediaCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts a new file in dir. When the recorder cannot start (no microphone permission, for
	 * one) the callback's showPermissionDialog is called instead of onRecordStart.
	 */
	public void startRecording() {
		new File(dir).mkdirs();
		// dir is joined without a separator, so it must end with one. The name is the start time
		// in milliseconds followed by AuditionLoader.FILE_SUFFIX.
		recordPath = dir + System.currentTimeMillis() + AuditionLoader.FILE_SUFFIX;
		// A fresh recorder each time. The setters below must run in this order (source, format,
		// encoder, file, then prepare and start), or MediaRecorder throws IllegalStateException.
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Logger.error(TAG, "record failed: " + e);
			// Releasing and nulling on failure leaves isRecording false and makes stopRecord do
			// nothing.
			recorder.release();
			recorder = null;
			if (callback != null) {
				callback.showPermissionDialog();
			}
			return;
		}
		if (callback != null) {
			callback.onRecordStart();
		}
	}

	/**
	 * Ends the recording; the file stays at getRecordPath().
	 */
	public void stopRecord() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop right after start has no audio to finish the file with
			Logger.error(TAG, "stop failed: " + e);
		}
		// release runs even when stop threw, so this method never leaves the recorder held.
		recorder.release();
		recorder = null;
		if (callback != null) {
			callback.onRecordStop();
		}
	}

	/**
	 * Ends the recording and deletes its file.
	 */
	public void cancelRecording() {
		// stopRecord fires onRecordStop before the file is deleted.
		stopRecord();
		if (recordPath != null) {
			new File(recordPath).delete();
			recordPath = null;
		}
	}

	public boolean isRecording() {
		return recorder != null;
	}

	public String getRecordPath() {
		return recordPath;
	}

	/**
	 * The current input volume as a level from 1 to max; 1 when not recording.
	 */
	public int getVoiceLevel(int max) {
		if (recorder == null) {
			return 1;
		}
		// getMaxAmplitude returns the peak since the last call, at most 32767, so the level runs
		// from 1 to max. Example: max 7 and amplitude 16384 give 7*16384/32768+1 = 4. max times
		// 32767 must fit in an int.
		return max * recorder.getMaxAmplitude() / 32768 + 1;
	}

	/**
	 * 录音状态回调
	 */
	public interface MediaCallback {
		/**
		 * Called only after start succeeded.
		 */
		void onRecordStart();

		/**
		 * Called after every stopRecord that held a recorder, including one made from
		 * cancelRecording.
		 */
		default void onRecordStop() {
		}

		default void showPermissionDialog() {
		}
	}
}
