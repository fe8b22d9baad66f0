/*
 * Keeps the latest three values from the accelerometer, gyroscope and rotation vector sensors.
 * start registers for each sensor the device has, and stop unregisters. onSensorChanged writes
 * under the object lock and the getters copy under the same lock, so a reader never sees a
 * half-written array. hasData turns true after the first event and nothing resets it.
 */
package com.evernote.android.pagecam;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** The latest accelerometer, gyroscope and rotation readings, handed to the native transform. */
public class SensorTracker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float[] accelerometer = new float[3];
    private final float[] gyro = new float[3];
    private final float[] rotationRate = new float[3];
    private volatile boolean hasData;

    public SensorTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // getSystemService may give null; start and stop then do nothing.
        if (sensorManager == null) {
            return;
        }
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean hasData() {
        return hasData;
    }

    /**
     * A copy, so callers cannot change the stored reading.
     */
    public synchronized float[] getAccelerometerData() {
        return accelerometer.clone();
    }

    public synchronized float[] getGyroData() {
        return gyro.clone();
    }

    public synchronized float[] getRotationRateData() {
        return rotationRate.clone();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Any type other than accelerometer or gyroscope lands in rotationRate, which holds
        // because only three types are registered.
        float[] target = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? accelerometer
                : event.sensor.getType() == Sensor.TYPE_GYROSCOPE ? gyro : rotationRate;
        // Only the first three values are kept; extra rotation vector values are dropped.
        System.arraycopy(event.values, 0, target, 0, 3);
        hasData = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
