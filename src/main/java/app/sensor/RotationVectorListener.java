/*
 * Converts rotation-vector events into roll and pitch angles and forwards them to the listener's
 * applyTilt.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.gl.sensor.SensorRenderer;
import app.scene.event.Marker;

public class RotationVectorListener implements SensorEventListener  {
    public SensorManager sensorManager;
    public Sensor sensor;
    public Marker listener;

    public RotationVectorListener(Context context, Marker listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A 9-element array makes getRotationMatrixFromVector produce a 3x3 matrix.
        float[] rotationMatrix = new float[9];
        float[] angle = new float[2];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // 方向角写回 event.values
        SensorManager.getOrientation(rotationMatrix, event.values);
        // getOrientation fills azimuth, pitch and roll in radians into slots 0 to 2, so roll is
        // sent first and pitch second, and azimuth is dropped.
        angle[0] = event.values[2];
        angle[1] = event.values[1];
        if (listener != null) {
            ((SensorRenderer) listener).applyTilt(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
