/*
 * A single Robolectric test drives the surface callback by hand through its lifecycle. With two
 * shadow cameras, it expects camera 1 to open, the holder to become the preview display, and an
 * 8-byte preview frame to come out of the encoder with size 8. It then checks that surfaceChanged
 * raises the view on top and that a repeat surfaceCreated keeps the same controller. It also
 * covers two failure paths, one with no cameras and one with a null encoder, through the resulting
 * toasts.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;

import android.hardware.Camera;

import com.elvalio.mobiledialer.dialglobe_communication.jilly.R;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest
{
	@Test
	public void runsCameraAndEncoder()
	{
		ShadowCamera.addCameraInfo(0, null);
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		var activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
		// The surface view is static, so it is reached through the class rather than through the
		// activity.
		var holder = Shadows.shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
		var callback = holder.getCallbacks().iterator().next();
		callback.surfaceCreated(holder);
		var controller = activity.cameraController;
		// The camera field is static with package access in another package, so it is read by
		// reflection.
		var camera = Shadows.shadowOf((Camera)ReflectionHelpers.getField(controller, "camera"));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertSame(holder, camera.getPreviewDisplay());
		camera.invokePreviewCallback(new byte[8]);
		var info = new android.media.MediaCodec.BufferInfo();
		activity.encoder.dequeueOutputBuffer(info, 0);
		// info keeps the result of the second call, which must report the 8 bytes that were
		// queued.
		activity.encoder.dequeueOutputBuffer(info, 0);
		assertEquals(8, info.size);
		callback.surfaceChanged(holder, 0, 0, 0);
		assertTrue(VideoCallFrameActivity.surfaceView.isZOrderedOnTop());
		callback.surfaceCreated(holder);
		assertSame(controller, activity.cameraController);
		callback.surfaceDestroyed(holder);
		ShadowCamera.clearCameraInfo();
		// After clearing the cameras and setting the width to 1, the test expects camera 0 to be
		// tried, the switch button to be hidden and the activity to be finishing.
		activity.previewWidth = 1;
		callback.surfaceCreated(holder);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertFalse(activity.findViewById(R.id.cameraSwitchButton).isShown());
		assertTrue(activity.isFinishing());
		ShadowMediaCodec.addEncoder("video/avc", null);
		callback.surfaceCreated(holder);
		assertEquals("Video not available! Encoder is null.", ShadowToast.getTextOfLatestToast());
		callback.surfaceDestroyed(holder);
		// Destroying the surface twice must not throw, and by this point exactly two toasts must
		// have been shown in total.
		callback.surfaceDestroyed(holder);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
