/*
 * Draws a tilt-driven parallax wallpaper in OpenGL: a stack of sprite layers shifted by device
 * tilt, an optional particle emitter, and a static overlay drawn on top. The constructor creates
 * the sensor controller. setVisible registers the first sensor that accepts a listener, trying
 * rotation vector, then gravity, then accelerometer, and starts or stops motion and particles.
 * applyTilt turns two tilt values into sprite offsets and requests a render, because the view only
 * redraws on request. onSurfaceCreated builds the parts from the config's paths, and
 * onSurfaceChanged passes the aspect ratio on to them.
 */
package app.gl.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.particle.ParticleEmitter;
import app.render.slide.MotionController;
import app.render.slide.SlideRenderer;
import app.scene.event.Marker;
import app.sensor.AccelerometerListener;
import app.sensor.GravityListener;
import app.sensor.RotationVectorListener;
import app.sensor.SensorController;
import app.wallpaper.engine.WallpaperConfig;

import scene.gl.AbstractRenderer;
import scene.gl.GlHost;
import scene.gl.SceneView;

import wallpaper.gl.GlUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SensorRenderer extends AbstractRenderer implements Marker {
    
    // Registered sensor: 0 rotation vector, 1 accelerometer, 2 gravity, -1 none
    public int                sensorType = -1;
    
    // Components
    public SensorController    sensorController;
    /**
     * Holds the sprite layers, which are drawn in reverse order. Its running flag decides whether
     * applyTilt sets target offsets or moves sprites directly.
     */
    public MotionController                       layers;
    public ParticleEmitter              effects;
    public SlideRenderer               overlay;
    
    /**
     * Release all resources
     */
    @Override
    public void release() {
        // Stop sensor listener
        if (sensorController != null) {
            sensorController.stop();
            // Once nulled, a later setVisible(true) skips registration and sets sensorType to -1.
            sensorController = null;
        }
        
        // Release all sprite layers
        if (layers != null) {
            for (SlideRenderer sprite : layers.sprites) {
                sprite.release();
            }
            // Stops the motion controller after every sprite is released.
            layers.stop();
        }
        
        // Release particle emitter
        if (effects != null) {
            effects.release();
        }
        
        // Release overlay sprite
        if (overlay != null) {
            overlay.release();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Handle sensor listener based on visibility
        if (visible) {
            // Stays -1 when there is no controller.
            int sensor = -1;
            
            if (sensorController == null) {
                sensor = -1;
            } else if (!sensorController.active) {
                // Marked active before registering, so later visible calls reuse the chosen
                // sensor instead of registering again.
                sensorController.active = true;
                
                // Try rotation vector sensor first
                RotationVectorListener rotation = new RotationVectorListener(sensorController.context, sensorController.listener);
                sensorController.rotationListener = rotation;
                // The third argument is the sampling period in microseconds; 16666 µs is about 60
                // readings per second. Each listener object is stored on the controller before its
                // registration is tried.
                if (rotation.sensorManager.registerListener(rotation, rotation.sensor, 16666)) {
                    sensor = SensorController.SENSOR_TYPE_ROTATION_VECTOR;
                    sensorController.sensorType = sensor;
                } else {
                    // Try gravity sensor next
                    GravityListener gravity = new GravityListener(sensorController.context, sensorController.listener);
                    sensorController.gravityListener = gravity;
                    if (gravity.sensorManager.registerListener(gravity, gravity.sensor, 16666)) {
                        sensor = SensorController.SENSOR_TYPE_GRAVITY;
                        sensorController.sensorType = sensor;
                    } else {
                        // Fall back to accelerometer
                        AccelerometerListener accelerometer = new AccelerometerListener(sensorController.context, sensorController.listener);
                        sensorController.accelerometerListener = accelerometer;
                        if (accelerometer.sensorManager.registerListener(accelerometer, accelerometer.sensor, 16666)) {
                            sensor = SensorController.SENSOR_TYPE_ACCELEROMETER;
                            sensorController.sensorType = sensor;
                        } else {
                            // When no sensor registers, the controller's earlier sensorType is
                            // used.
                            sensor = sensorController.sensorType;
                        }
                    }
                }
            } else {
                // The controller is already active, so the sensor it recorded earlier is reused
                // without registering again.
                sensor = sensorController.sensorType;
            }
            
            sensorType = sensor;
            
            // Auto-start motion controller on accelerometer
            if (layers != null && sensorType == SensorController.SENSOR_TYPE_ACCELEROMETER) {
                // Marks the motion controller as running, so the block below starts it and
                // applyTilt writes target offsets instead of direct ones.
                layers.running = true;
            }
        } else {
            // Stop sensor when hidden
            if (sensorController != null) {
                sensorController.stop();
            }
        }
        
        // Handle motion controller based on visibility
        if (layers != null && layers.running) {
            // Motion is started or stopped only when running is set; otherwise sprites just take
            // the offsets applyTilt writes.
            if (visible) {
                layers.start();
            } else {
                layers.stop();
            }
        }
        
        // Handle particle emitter
        if (effects != null) {
            effects.setRunning(visible);
        }
    }

    @Override
    public int getRenderMode() {
        // Frames are drawn only when a render is requested, which applyTilt does after each
        // reading.
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draw background sprite layers
        if (layers != null) {
            // Draws sprites from last to first, so sprite 0 is drawn on top of the stack.
            for (int i = layers.sprites.size() - 1; i >= 0; i--) {
                SlideRenderer sprite = layers.sprites.get(i);
                sprite.draw();
            }
        }
        
        // Draw atmospheric particle effects
        if (model != null && model.blendEnable == 1) {
            // No blend function is set before the sprites, so they use the one left active, which
            // is the standard alpha function set at the end of the previous frame.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_DST_ALPHA);
        }
        if (effects != null) {
            effects.draw();
        }
        
        // Draw overlay sprite
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The overlay is drawn last, with standard alpha blending, above the sprites and effects.
        if (overlay != null) {
            overlay.draw();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The cast avoids integer division: 1080 / 1920 would be 0 in ints, but here it is 0.5625.
        float aspect = width / (float) height;
        
        // Update sprite layer projections
        if (layers != null) {
            for (SlideRenderer sprite : layers.sprites) {
                sprite.updateProjection(aspect);
            }
            
            // Start motion controller if running
            if (layers.running) {
                // Restarts motion after the surface changes if the controller was marked running.
                layers.start();
            }
        }
        
        // Update particle emitter
        if (effects != null) {
            effects.setSurfaceAspect(aspect);
        }
        
        // Update overlay sprite
        if (overlay != null) {
            overlay.updateProjection(aspect);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Surface for atmospheric particle effects
        String[] floatFiles = (model == null) ? null : model.floatFilePaths;
        if (floatFiles != null && floatFiles.length > 0) {
            int[] textures = new int[floatFiles.length];
            float[] ratios = new float[floatFiles.length];
            GlUtil.loadTextures(textures, ratios, floatFiles);
            if (model == null) {
                effects = new ParticleEmitter(null, textures, ratios);
            } else {
                effects = new ParticleEmitter(model, textures, ratios);
            }
        }
        
        // Overlay sprite (top static image)
        String overlayPath = (model == null) ? null : model.topStaticalPath;
        // One-element arrays receive loadTextures' output. The overlay is built only when both
        // texture name and ratio come back non-zero. GL texture name 0 means no texture, so a
        // missing path leaves overlay null.
        int[] overlayTextures = new int[1];
        float[] overlayRatios = new float[1];
        GlUtil.loadTextures(overlayTextures, overlayRatios, new String[] { overlayPath });
        if (overlayTextures[0] != 0 && overlayRatios[0] != 0) {
            overlay = new SlideRenderer(overlayTextures[0], overlayRatios[0]);
        }
        
        // Main sprite layer controller
        layers = new MotionController();
        
        // Auto-start motion controller on accelerometer
        if (sensorType == SensorController.SENSOR_TYPE_ACCELEROMETER) {
            // onSurfaceCreated replaces the controller with a new one, so the running flag is set
            // again from the sensor type chosen by an earlier setVisible.
            layers.running = true;
        }
        
        // Add parallax layers
        String[] parallaxFiles = (model == null) ? null : model.parallaxLayerFilePaths;
        if (parallaxFiles != null && parallaxFiles.length > 0) {
            int[] textures = new int[parallaxFiles.length];
            float[] ratios = new float[parallaxFiles.length];
            GlUtil.loadTextures(textures, ratios, parallaxFiles);
            // Parallax textures are added before background textures; the last argument is false
            // for parallax and true for background.
            layers.addTextures(textures, ratios, false);
        }
        
        // Add background layers
        String[] bgFiles = (model == null) ? null : model.bgFilePaths;
        if (bgFiles != null && bgFiles.length > 0) {
            int[] textures = new int[bgFiles.length];
            float[] ratios = new float[bgFiles.length];
            GlUtil.loadTextures(textures, ratios, bgFiles);
            layers.addTextures(textures, ratios, true);
        }
    }

    public SensorRenderer(Context context, WallpaperConfig model, GlHost view) {
        super(context, model, view);
        
        // Initialize sensor controller
        sensorController = new SensorController(context, this);
    }

    /**
     * data[0] and data[1] are used as angles in radians through Math.sin. If either is NaN, the
     * reading is dropped and nothing is redrawn.
     */
    public void applyTilt(float[] data) {
        // Validate sensor data
        if (Float.isNaN(data[0]) || Float.isNaN(data[1])) {
            return;
        }
        
        // Check for landscape orientation
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the axes are turned a quarter turn: (a, b) becomes (-b, a), so
                // (0.2, 0.1) becomes (-0.1, 0.2). The caller's array is changed in place.
                float temp = data[0];
                data[0] = -data[1];
                data[1] = temp;
            }
        } catch (Exception e) {
            // Ignore orientation check errors
        }
        
        // Apply sensor data to all sprite layers
        if (layers != null) {
            for (SlideRenderer sprite : layers.sprites) {
                // A size of -2 is replaced by an amplitude of 0.4. For example, an angle of 0.5236
                // rad has sine 0.5, which gives an offset of 0.2.
                float width  = (sprite.viewWidth  == -2.0f) ? 0.4f : sprite.viewWidth;
                float height = (sprite.viewHeight == -2.0f) ? 0.4f : sprite.viewHeight;
                
                if (layers.running) {
                    // While running, the reading sets the target base offset, and motionX and
                    // motionY hold the gap from the current offset to that target.
                    sprite.baseOffsetX = (float)(width  * Math.sin(data[0]));
                    sprite.baseOffsetY = (float)(height * Math.sin(data[1]));
                    sprite.motionX = sprite.offsetX - sprite.baseOffsetX;
                    sprite.motionY = sprite.offsetY - sprite.baseOffsetY;
                } else {
                    // When not running, the sprite jumps straight to the new offset.
                    sprite.offsetX = (float)(width  * Math.sin(data[0]));
                    sprite.offsetY = (float)(height * Math.sin(data[1]));
                }
            }
            // Progress is reset once per reading, for all sprites. The render request that follows
            // is what makes the new offsets appear, since the view redraws only when asked.
            layers.progress = 0.0f;
        }
        
        // Request render update
        if (view != null) {
            ((SceneView) view).requestRender();
        }
    }
}
