/*
 * Wraps one camera handle held in a static field, so every controller shares it. The expected
 * order is openCamera, setupPreview, setPreviewDisplay and then startPreview. Once started, each
 * preview frame is copied into the input of the MediaCodec given to setEncoder. stopCamera
 * releases the handle and clears it, so isCameraOpen reports false again.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

public class CameraController
{
	/**
	 * Until openCamera succeeds this is null, and any instance method that uses it throws a
	 * NullPointerException.
	 */
	static Camera camera;
	MediaCodec encoder;

	public CameraController(Context context)
	{
	}

	public static boolean isCameraOpen()
	{
		return camera != null;
	}

	public static boolean hasCamera(int id)
	{
		// Ids count from zero, so with two cameras id 1 passes and id 2 fails.
		return id < Camera.getNumberOfCameras();
	}

	public boolean openCamera(int id, int orientation)
	{
		try
		{
			camera = Camera.open(id);
			camera.setDisplayOrientation(orientation);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public boolean setupPreview(int width, int height)
	{
		Camera.Parameters parameters = camera.getParameters();
		// Camera.Size equality compares width and height, so 640x480 is accepted only if that
		// exact pair is listed.
		if (!parameters.getSupportedPreviewSizes().contains(camera.new Size(width, height)))
		{
			return false;
		}
		parameters.setPreviewSize(width, height);
		camera.setParameters(parameters);
		return true;
	}

	public void setEncoder(MediaCodec encoder)
	{
		this.encoder = encoder;
	}

	public void setPreviewDisplay(SurfaceHolder holder) throws Exception
	{
		camera.setPreviewDisplay(holder);
	}

	public void startPreview()
	{
		camera.setPreviewCallback((data, previewCamera) ->
		{
			// A timeout of 0 means no wait, so a frame that arrives while no input buffer is free
			// is dropped.
			int index = this.encoder.dequeueInputBuffer(0);
			if (index >= 0)
			{
				this.encoder.getInputBuffer(index).put(data);
				// Dividing nanoTime by 1000 gives the microseconds that queueInputBuffer expects.
				this.encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
			}
		});
		camera.startPreview();
	}

	public void stopCamera()
	{
		camera.release();
		camera = null;
	}
}
