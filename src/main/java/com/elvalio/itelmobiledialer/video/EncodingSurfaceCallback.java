/*
 * Ties the local camera and the video encoder to the life of the activity's preview surface. When
 * the surface is created it sets up a camera if none is open, builds an encoder, links the two and
 * starts the preview. When the surface is destroyed it stops the camera and stops and releases the
 * encoder. Any setup failure closes the activity, and all state lives on the activity and its
 * static fields.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.dialglobe_communication.jilly.R;

// Code to handle encoder and camera
final class EncodingSurfaceCallback implements SurfaceHolder.Callback
{
	final VideoCallFrameActivity activity;

	EncodingSurfaceCallback(VideoCallFrameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		Log.i("encodingCallback", "surfaceCreated");
		
		// An existing controller is kept only while a camera is still open; otherwise a new one is
		// built and set up again.
		if (this.activity.cameraController == null || !CameraController.isCameraOpen())
		{
			this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
	
			// Check if we have front camera
			if (CameraController.hasCamera(1))
			{
				// If we do set that to default
				VideoCallFrameActivity.cameraId = 1;
			}
			else
			{
				// If we don't then set the default to back and hide the switch button
				VideoCallFrameActivity.cameraId = 0;
				// With only camera 0 available there is nothing to switch to.
				this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
			}
	
			if (! this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation))
			{
				Log.e("Camera", "Failed to open camera");
				this.activity.finish();
	        	return;
			}

			// If the preview size cannot be set, the activity closes and no encoder is created.
			if (! this.activity.cameraController.setupPreview(this.activity.previewWidth, this.activity.previewHeight))
			{
				Log.e("Camera", "Failed to access camera");
				this.activity.finish();
	        	return;
			}
		}

		// A new encoder is created on every surface creation, even when the open camera is reused.
		this.activity.encoder = this.activity.createEncoder();
		
		if (this.activity.encoder==null)
		{
			Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
			Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
			this.activity.finish();
			return;
		}
		
		Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");

		try
		{
			// The encoder and the display target are both set before the preview starts.
			this.activity.cameraController.setEncoder(this.activity.encoder);
			this.activity.cameraController.setPreviewDisplay(surfaceHolder);

			// Start displaying the frames from the camera
			this.activity.cameraController.startPreview();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			this.activity.finish();
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) 
	{
		Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
		
		// Each size or format change puts this preview surface back on top.
		VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
		try
		{
			if (this.activity.cameraController != null)
			{
				this.activity.cameraController.stopCamera();
			}

			if (this.activity.encoder != null)
			{
				// The encoder is stopped before it is released.
				this.activity.encoder.stop();
				this.activity.encoder.release();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			VideoCallFrameActivity.showError(this.activity, "");
		}
	}
}
