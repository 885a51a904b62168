package com.iflytek.BZMP.capture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Ambient light watch of the scan screens: follows the light sensor while the screen is in front.
 */
public class AmbientLightManager implements SensorEventListener {
	private final SensorManager sensorManager;

	public AmbientLightManager(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts watching, for the scan screen's camera manager. */
	public void start(CameraManager cameraManager) {
		Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (light != null) {
			sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/** Stops watching. */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
