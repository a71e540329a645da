/*
 * Runs the front camera for a video call. adjustSurface opens the camera on first use and starts a
 * preview on the local SurfaceHolder, with this object as the frame callback. onPreviewFrame
 * forwards frames to the call helper only after setCallActive(true). A camera that cannot be
 * opened is reported through onPermissionDenied, an opened one through onPermissionGranted.
 * release stops frames and frees the camera, after which adjustSurface would open it again.
 */
package com.dorvimex.app.videolive;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.easemob.chat.EMVideoCallHelper;
import com.dorvimex.zz.ui.activity.VideoLivingActivity;

/**
 * 视频通话的本地摄像头：在本地画面上预览，通话进行中把每一帧交给环信的视频通话助手发送给对方。
 * 打不开摄像头（没有权限或被占用）时通过回调让页面提示用户。
 */
public class VideoCallController implements Camera.PreviewCallback {

	private final EMVideoCallHelper callHelper;
	private final SurfaceHolder localHolder;
	private VideoLivingControlCallback controlCallback;
	private Camera camera;
	/**
	 * Preview size read in adjustSurface; both stay 0 until a size has been read, and they are
	 * passed to the call helper with every frame.
	 */
	private int previewWidth;
	private int previewHeight;
	private boolean callActive = false;

	public VideoCallController(EMVideoCallHelper callHelper, SurfaceHolder localHolder, VideoLivingActivity activity) {
		this.callHelper = callHelper;
		this.localHolder = localHolder;
	}

	public void setControlCallback(VideoLivingControlCallback callback) {
		this.controlCallback = callback;
	}

	/**
	 * 通话中才把预览帧交给通话助手
	 */
	public void setCallActive(boolean active) {
		this.callActive = active;
	}

	/**
	 * 本地画面尺寸变化时调用：第一次打开前置摄像头并开始预览，之后按新尺寸重新预览。
	 */
	public void adjustSurface() {
		// Only the first call, or the first after release, opens the camera and fires a permission
		// callback; later calls just restart the preview.
		if (camera == null) {
			try {
				camera = Camera.open(findFrontCamera());
			} catch (RuntimeException e) {
				camera = null;
			}
			if (camera == null) {
				if (controlCallback != null) {
					controlCallback.onPermissionDenied();
				}
				return;
			}
			if (controlCallback != null) {
				controlCallback.onPermissionGranted();
			}
		}
		try {
			// Stopping first lets the preview restart against the resized surface; on a freshly
			// opened camera there is no preview yet to stop.
			camera.stopPreview();
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();
			if (size != null) {
				previewWidth = size.width;
				previewHeight = size.height;
			}
			camera.setPreviewDisplay(localHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int findFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		// With no front-facing camera found, camera 0 is used, whichever way it faces.
		return 0;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames arrive from the moment the preview starts, but they are dropped until the call is
		// marked active.
		if (callActive && data != null) {
			callHelper.processPreviewData(previewHeight, previewWidth, data);
		}
	}

	public void release() {
		callActive = false;
		if (camera != null) {
			// The callback is removed before stopping, so no frame reaches this object once the
			// camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public interface VideoLivingControlCallback {
		void onPermissionGranted();

		void onPermissionDenied();
	}
}
