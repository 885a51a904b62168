/*
 * Turns accelerometer readings into one of four clockwise rotations held in a static field that
 * every instance shares. start registers a listener that rewrites the rotation on each reading,
 * and stop unregisters it. The static getDirection exposes the rotation as 0–3, so an instance
 * must have been constructed first, because rotation is null until then.
 */
package com.iflytek.BZMP.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer {
	/**
	 * value is the number of quarter turns, so Deg90 gives 1 and Deg270 gives 3.
	 */
	public static enum CLOCKWISE_ANGLE {
		Deg0(0), Deg90(1), Deg180(2), Deg270(3);
		private int value;

		private CLOCKWISE_ANGLE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private SensorManager sensorManager = null;

	private boolean hasStarted = false;

	/**
	 * Static, so the static getDirection can read it, and a new instance or a start call resets it
	 * for all users.
	 */
	static CLOCKWISE_ANGLE rotation;

	public Accelerometer(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		rotation = CLOCKWISE_ANGLE.Deg0;
	}

	public static int getDirection() {
		return rotation.getValue();
	}

	private SensorEventListener accListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
				return;

			float valueX = event.values[0];
			float valueY = event.values[1];
			float valueZ = event.values[2];

			// Readings are only used when x or y exceeds 3 in magnitude; a device lying nearly
			// flat keeps its previous rotation. The larger axis decides: x=1, y=-9 gives Deg270,
			// and x=8, y=2 gives Deg0.
			if ((Math.abs(valueX) > 3) || (Math.abs(valueY) > 3)) {
				if (Math.abs(valueX) > Math.abs(valueY)) {
					if (valueX > 0) {
						rotation = CLOCKWISE_ANGLE.Deg0;
					} else {
						rotation = CLOCKWISE_ANGLE.Deg180;
					}
				} else {
					if (valueY > 0) {
						rotation = CLOCKWISE_ANGLE.Deg90;
					} else {
						rotation = CLOCKWISE_ANGLE.Deg270;
					}
				}
			}
		}
	};

	/**
	 * hasStarted prevents registering the same listener twice; start also resets rotation to Deg0
	 * before the first reading arrives.
	 */
	public void start() {
		if (!hasStarted) {
			hasStarted = true;
			rotation = CLOCKWISE_ANGLE.Deg0;
			sensorManager.registerListener(accListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		if (hasStarted) {
			hasStarted = false;
			sensorManager.unregisterListener(accListener);
		}
	}
}
