/*
 * Collects fixed values for video recording: a 480 by 480 frame size, bit rates and a sample rate,
 * byte limits, file name parts, and storage paths under external storage.
 */
package com.dorvimex.app.videolive;

import android.os.Environment;

public class VideoConfig {

	public static final int VIDEO_WIDTH = 480; //视频宽度
	public static final int VIDEO_HEIGHT = 480; //视频高度
	public static final int VIDEO_BITRATE = 1200000; // 视频比特率
	public static final int AUDIO_BITRATE = 64000; // 音频比特率
	public static final int AUDIO_SAMPLE_RATE = 44100; //音频采样率
	public static final int MAX_BITRATE = 1000000; //最大码率

	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes, worked out in int arithmetic and then widened to long;
	 * 500 * 1024 below gives 512,000 bytes.
	 */
	public final static long MAX_FILE_SIZE = 20 * 1024 * 1024; // 最大文件尺寸
	public final static long MIN_FREE_SPACE = 500 * 1024; // 最小文件空间
	
	public final static String FILE_PREFIX = "VMS_"; // 文件前缀
	public final static String FILE_EXTENSION = ".mp4"; // 文件后缀名

	public final static String DCIM_DIR = "/DCIM",
			VIDEO_DIR = "/video", TEMP_DIR = "/Temp";
	/**
	 * Built once when the class is initialized, so the external storage root is read then and not
	 * again; this path ends in /DCIM/video and TEMP_SAVE_DIR is its /Temp subfolder.
	 */
	public final static String VIDEO_SAVE_DIR = Environment
			.getExternalStorageDirectory().toString() + DCIM_DIR + VIDEO_DIR;// 视频拍照存放路径
	public final static String TEMP_SAVE_DIR = Environment
			.getExternalStorageDirectory().toString()
			+ DCIM_DIR
			+ VIDEO_DIR
			+ TEMP_DIR; //临时存放路径

	public final static String MEDIA_URI = "content://media/external/video/media";


}
