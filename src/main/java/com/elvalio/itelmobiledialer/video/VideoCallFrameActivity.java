/*
 * Shows the video call layout and gives the surface's lifecycle to EncodingSurfaceCallback, which
 * receives this activity. The activity holds the state that callback works on: the camera id and
 * orientation, the controller, the encoder and the preview size. createEncoder builds a started
 * H.264 encoder sized to that preview, and showError reports failures as a long toast.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.dialglobe_communication.jilly.R;

public class VideoCallFrameActivity extends Activity
{
	/**
	 * This field is static, so a single view is shared by every instance and is replaced on each
	 * onCreate.
	 */
	static SurfaceView surfaceView;
	static int cameraId;
	static int cameraOrientation;
	CameraController cameraController;
	MediaCodec encoder;
	/**
	 * createEncoder reads these when it is called, so any change must come first; the defaults are
	 * 640 by 480.
	 */
	int previewWidth = 640;
	int previewHeight = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_call_frame);
		surfaceView = findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(new EncodingSurfaceCallback(this));
	}

	MediaCodec createEncoder()
	{
		try
		{
			MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.previewWidth, this.previewHeight);
			format.setInteger("color-format", 21);
			// The bitrate is in bits per second, and the i-frame interval is in seconds, so a key
			// frame comes about once a second.
			format.setInteger("bitrate", 500000);
			format.setInteger("frame-rate", 15);
			format.setInteger("i-frame-interval", 1);
			MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			return codec;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	static void showError(Activity activity, String message)
	{
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
