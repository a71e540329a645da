// Stand-in for the EaseMob chat SDK's EMVideoCallHelper. Camera capture and video rendering are
// device work: the stand-in keeps the settings and renders nothing.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
	private static final EMVideoCallHelper INSTANCE = new EMVideoCallHelper();
	private SurfaceView surfaceView;
	private int videoBitrate;
	private boolean renderFlag;

	public static EMVideoCallHelper getInstance() {
		return INSTANCE;
	}

	public void setSurfaceView(SurfaceView view) {
		surfaceView = view;
	}

	public void setVideoBitrate(int bitrate) {
		videoBitrate = bitrate;
	}

	public void setRenderFlag(boolean flag) {
		renderFlag = flag;
	}

	public void onWindowResize(int width, int height, int format) {
	}

	public void takePicture(String filePath) {
	}

	/** A camera preview frame to send to the other side; the stand-in sends no video. */
	public void processPreviewData(int height, int width, byte[] data) {
	}
}
