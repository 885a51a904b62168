package com.iflytek.BZMP.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.iflytek.BZMP.AppTestBase;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.UserFaceAuthActivityNewOfLive;
import com.iflytek.livenesslibrary.ui.LivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The liveness screen and the face check screen, driven by camera preview frames. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest extends AppTestBase {
	static final int DARK = 40, BRIGHT = 220;

	@Before
	public void frontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** A 640x480 NV21 frame, one half bright and the other dark (a face in view). */
	public static byte[] frame(boolean topBright) {
		byte[] f = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < f.length; i++) {
			f[i] = (byte) (i >= 640 * 480 ? 128 : (i < 640 * 240) == topBright ? BRIGHT : DARK);
		}
		return f;
	}

	/** Opens the fragment's camera as the shown surface does, and returns it. */
	public static Camera surface(Activity a, Object cameraHolder, String field) {
		SurfaceView view = a.findViewById(R.id.surfaceViewCamera);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return ReflectionHelpers.getField(cameraHolder, field);
	}

	/** Each frame is looked at by the detection thread before the next one comes. */
	public static void feed(Camera camera, byte[]... frames) throws InterruptedException {
		for (byte[] f : frames) {
			shadowOf(camera).invokePreviewCallback(f);
			Thread.sleep(500);
		}
	}

	@Test
	public void livenessWritesTheFrameThatPassedAsImage0() throws Exception {
		File dir = new File(ap.getExternalFilesDir(null), "liveness");
		dir.mkdirs();
		Intent intent = new Intent(ap, LivenessActivity.class)
				.putExtra("com.iflytek.liveness.motionSequence", ap.getString(R.string.liveness_tip) + " " + ap.getString(R.string.blink))
				.putExtra("soundNotice", false)
				.putExtra(LivenessActivity.EXTRA_RESULT_PATH, dir.getPath() + "/");
		ActivityController<LivenessActivity> c = Robolectric.buildActivity(LivenessActivity.class, intent).setup();
		LivenessActivity a = c.get();
		assertEquals("请眨眼", ((TextView) a.findViewById(R.id.noteText)).getText().toString());
		Camera camera = surface(a, a.getFragmentManager().findFragmentById(R.id.overlapFragment), "mCamera");
		a.findViewById(R.id.start_button).performClick();
		feed(camera, frame(true), frame(false));
		waitFor(a::isFinishing);
		c.pause().stop().destroy();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		byte[] jpeg = Files.readAllBytes(new File(dir, "image0.jpg").toPath());
		Bitmap img = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// the second frame (top dark), turned upright: dark on the left
		assertEquals(480, img.getWidth());
		assertTrue(Color.red(img.getPixel(100, 320)) < 80 && Color.red(img.getPixel(380, 320)) > 180);
	}

	/** The liveness screen asking for the given motions, its result going to dir. */
	private ActivityController<LivenessActivity> liveness(File dir, int... motions) {
		String sequence = ap.getString(R.string.liveness_tip);
		for (int m : motions) {
			sequence += " " + ap.getString(m);
		}
		Intent intent = new Intent(ap, LivenessActivity.class).putExtra("com.iflytek.liveness.motionSequence", sequence)
				.putExtra(LivenessActivity.EXTRA_RESULT_PATH, dir.getPath() + "/");
		return Robolectric.buildActivity(LivenessActivity.class, intent).setup();
	}

	/** Holds lock (after inLock) until the detection thread waits on it, as in a long pass, then pauses the screen and, if asked, resumes it. */
	private static void pauseDuringPass(ActivityController<?> c, Object lock, Thread detect, Runnable inLock, boolean resume) {
		synchronized (lock) {
			inLock.run();
			waitFor(() -> detect.getState() == Thread.State.BLOCKED);
			c.pause();
			if (resume) {
				c.resume();
			}
		}
	}

	/** Paused while the last motion's pass runs: that pass still ends the check. */
	@Test
	public void livenessPassThatOutlastsThePauseStillEndsTheCheck() throws Exception {
		ActivityController<LivenessActivity> c = liveness(new File(ap.getExternalFilesDir(null), "liveness"), R.string.blink);
		LivenessActivity a = c.get();
		Object fragment = a.getFragmentManager().findFragmentById(R.id.overlapFragment);
		Camera camera = surface(a, fragment, "mCamera");
		a.findViewById(R.id.start_button).performClick();
		feed(camera, frame(true));
		pauseDuringPass(c, Class.forName("com.iflytek.livenessdetection.LivenessLibrary"), ReflectionHelpers.getField(fragment, "mDetectThread"),
				() -> shadowOf(camera).invokePreviewCallback(frame(false)), false);
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		c.stop().destroy();
	}

	/** Resumed while the pass begun before the pause still runs: detection starts over and keeps the new passing frame. */
	@Test
	public void livenessStartsOverWhenResumedDuringAPass() throws Exception {
		ActivityController<LivenessActivity> c = liveness(new File(ap.getExternalFilesDir(null), "liveness"), R.string.blink, R.string.shake_head);
		LivenessActivity a = c.get();
		Object fragment = a.getFragmentManager().findFragmentById(R.id.overlapFragment);
		Camera camera = surface(a, fragment, "mCamera");
		a.findViewById(R.id.start_button).performClick();
		feed(camera, frame(true), frame(false));
		Thread detect = ReflectionHelpers.getField(fragment, "mDetectThread");
		pauseDuringPass(c, Class.forName("com.iflytek.livenessdetection.LivenessLibrary"), detect,
				() -> shadowOf(camera).invokePreviewCallback(frame(false)), true);
		detect.join(5000);
		feed(ReflectionHelpers.getField(fragment, "mCamera"), frame(true), frame(false), frame(true));
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		c.pause().stop().destroy();
	}

	/** The face check's detection thread, paused during a pass, ends without a crash, also when the screen resumes at once. */
	@Test
	public void faceCheckThreadEndsWhenPausedDuringAPass() throws Exception {
		Intent intent = new Intent(ap, UserFaceAuthActivityNewOfLive.class).putExtra("user_idnumber", "340000000000000000");
		ActivityController<UserFaceAuthActivityNewOfLive> c = Robolectric.buildActivity(UserFaceAuthActivityNewOfLive.class, intent).setup();
		Object fragment = c.get().getFragmentManager().findFragmentById(R.id.fromJJR_BlinkCamera);
		Throwable[] crash = { null };
		Thread detect = ReflectionHelpers.getField(fragment, "thread");
		detect.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
		pauseDuringPass(c, ReflectionHelpers.getField(fragment, "nv21"), detect, () -> { }, false);
		detect.join(5000);
		assertNull(crash[0]);
		c.resume();
		Thread next = ReflectionHelpers.getField(fragment, "thread");
		pauseDuringPass(c, ReflectionHelpers.getField(fragment, "nv21"), next, () -> { }, true);
		next.join(5000);
		assertFalse(next.isAlive());
		c.pause().stop().destroy();
	}

	/** A 480x640 photo split into a dark and a bright half, side by side or one above the other. */
	public static String photo(boolean sideBySide) {
		Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(237, 237, 237));
		Paint p = new Paint();
		p.setColor(Color.rgb(27, 27, 27));
		c.drawRect(0, 0, sideBySide ? 240 : 480, sideBySide ? 640 : 320, p);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
