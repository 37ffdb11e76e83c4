/*
 * Turns accelerometer x and y readings into two tilt angles and passes them to the listener's
 * applyTilt, ignoring changes that are too small.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.gl.sensor.SensorRenderer;
import app.scene.event.Marker;

public class AccelerometerListener implements SensorEventListener {
    public Sensor sensor;
    public float lastX;
    public float lastY;
    public Marker listener;
    public SensorManager sensorManager;
    public AccelerometerListener(Context ctx, Marker listener) {
        this.listener = listener;

        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the first two slots are filled, and the third stays 0.
        float[] angle = new float[3];

        float x = event.values[0];
        float y = event.values[1];

        float deltaX = Math.abs(x - lastX);
        float deltaY = Math.abs(y - lastY);

        // An event is dropped if both axes moved less than 0.09. lastX and lastY start at 0 and
        // change only on accepted events.
        if (deltaX < 0.09f && deltaY < 0.09f) {
            // 变化太小，不采用这次偏移计算
            return;
        }

        // These values are stored only here, so the 0.09 threshold is measured from the last
        // forwarded reading, and gradual drift is forwarded once it totals 0.09.
        lastX = x;
        lastY = y;

        // Dividing by standard gravity and taking asin gives radians, so x = 4.9 yields about
        // -0.52 (-30 degrees).
        angle[0] = (float) Math.asin(-x/9.80665);
        angle[1] = (float) Math.asin(-y/9.80665);
        if (listener != null) {
            ((SensorRenderer) listener).applyTilt(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
