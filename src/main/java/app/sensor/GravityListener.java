/*
 * Forwards every gravity-sensor event as two tilt angles to the listener's applyTilt, with no
 * change threshold.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.gl.sensor.SensorRenderer;
import app.scene.event.Marker;

public class GravityListener implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor sensor;
    public Marker listener;

    public GravityListener(Context context, Marker listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Holds the angle from the x axis first, then the one from the y axis.
        float[] angle = new float[2];
        // The asin of the axis value over standard gravity gives radians: a full 9.80665 on x
        // gives -pi/2, and 0 gives 0.
        angle[0] = (float) Math.asin(-event.values[0] / 9.80665);
        angle[1] = (float) Math.asin(-event.values[1] / 9.80665);
        if (listener != null) {
            ((SensorRenderer) listener).applyTilt(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
