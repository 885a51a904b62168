package com.iflytek.BZMP.capture;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Beep of the scan screens: the volume keys act on the media stream the beep plays on.
 */
public class BeepManager {
	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	/** Applies the sound settings. */
	public void updatePrefs() {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
