// Stand-in for the head-tracking SDK, which no registry here serves.
package com.motion.sensor.head.tracking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Stand-in for the head-tracking SDK's MotionSensorManager: tells whether the device has a
 * rotation-vector sensor. Its readings would steer the VR renderer, which draws nothing here, so
 * start() and stop() begin and end no listening.
 */
public class MotionSensorManager {
    private static MotionSensorManager instance;

    private final Sensor rotationSensor;

    private MotionSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public static synchronized MotionSensorManager getInstance(Context context) {
        if (instance == null) {
            instance = new MotionSensorManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPresent() {
        return rotationSensor != null;
    }

    public void start() {
    }

    public void stop() {
    }
}
