// Stand-in for the EaseMob chat SDK's EMVideoCallHelper. Camera capture and video rendering are
// device work: the stand-in keeps the settings and renders nothing; a snapshot is one plain grey frame.
package com.easemob.chat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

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

	/** Saves the current frame as a JPEG; with no camera here, the frame is a plain grey one. */
	public void takePicture(String filePath) {
		Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
		frame.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			// no frame saved: the caller's upload then fails as with a real camera error
		}
	}

	/** A camera preview frame to send to the other side; the stand-in sends no video. */
	public void processPreviewData(int height, int width, byte[] data) {
	}
}
