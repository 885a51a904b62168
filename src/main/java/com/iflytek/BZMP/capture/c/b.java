package com.iflytek.BZMP.capture.c;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Beep of the scan screens: the volume keys act on the media stream the beep plays on.
 */
public class b {
	private final Activity activity;

	public b(Activity activity) {
		this.activity = activity;
	}

	/** Applies the sound settings. */
	public void a() {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
