/*
 * Holds the three sensor listeners and tracks the one in use through sensorType and active. stop
 * unregisters only the listener matching sensorType.
 */
package app.sensor;

import android.content.Context;

import app.scene.event.Marker;

public class SensorController {
    public static final int SENSOR_TYPE_ROTATION_VECTOR = 0;
    public static final int SENSOR_TYPE_ACCELEROMETER = 1;
    public static final int SENSOR_TYPE_GRAVITY = 2;


    public boolean active = false;
    /**
     * -1 matches none of the three type constants, so stop unregisters nothing until it is set.
     */
    public int sensorType = -1;
    public Context context;
    public Marker listener;
    public RotationVectorListener rotationListener;
    public GravityListener gravityListener;
    public AccelerometerListener accelerometerListener;


    public SensorController(Context ctx, Marker listener) {
        context = ctx;
        this.listener = listener;
    }

    /**
     * 停止传感器，不消耗传感器和cpu
     */
    public void stop() {
        // Returning while inactive makes repeated stop calls harmless, and active is cleared
        // before unregistering.
        if (!active) {
            return;
        }
        active = false;
        switch (sensorType) {
            case SENSOR_TYPE_ROTATION_VECTOR:
                // A null listener for the chosen type is skipped rather than unregistered.
                if (rotationListener != null) {
                    rotationListener.sensorManager.unregisterListener(rotationListener);
                }
                break;

            case SENSOR_TYPE_ACCELEROMETER:
                if (accelerometerListener != null) {
                    accelerometerListener.sensorManager.unregisterListener(accelerometerListener);
                }
                break;

            case SENSOR_TYPE_GRAVITY:
                if (gravityListener != null) {
                    gravityListener.sensorManager.unregisterListener(gravityListener);
                }
                break;
        }
    }
}
