/*
 * Draws a layered OpenGL wallpaper scene made of up to three optional parts: a tunnel group built
 * from background images, an atmospheric particle emitter built from float images, and orbit
 * particles built from interaction images that follow touch. onSurfaceCreated builds each part
 * only when the config lists at least one file for it, so every other method null-checks the part
 * before using it. onSurfaceChanged stores the view size and passes the aspect ratio to each part.
 * Touch callbacks start and stop spawning and move the spawn point. onDrawFrame draws the tunnel
 * first, then the effects, then the orbit particles, switching blend functions between them.
 */
package app.gl.scene;

import android.content.Context;
import android.opengl.GLES20;

import app.particle.ElementSpawner;
import app.particle.OrbitElement;
import app.particle.ParticleEmitter;
import app.particle.TunnelElement;
import app.particle.TunnelGroup;
import app.wallpaper.engine.WallpaperConfig;

import scene.gl.AbstractRenderer;
import scene.gl.GlHost;

import wallpaper.gl.GlUtil;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer extends AbstractRenderer {
    
    // Components
    public ElementSpawner              particles;
    public ParticleEmitter             effects;
    public TunnelGroup                  layers;
    
    // State
    public float viewWidth;
    /**
     * Set in onSurfaceChanged and used by onTouchMove to turn pixel coordinates into scene units;
     * both stay 0 until the first surface change.
     */
    public float viewHeight;
    
    /**
     * Release all resources
     */
    @Override
    public void release() {
        // Release tunnel elements
        if (layers != null) {
            // Each tunnel element releases its own resources, while the group object and its list
            // stay in place.
            for (TunnelElement tunnel : layers.elements) {
                tunnel.release();
            }
        }
        
        // Release particle emitter
        if (effects != null) {
            effects.release();
        }
        
        // Release particle elements and stop particle system
        if (particles != null) {
            // Each orbit element is released and taken out of the spawner's list, and then
            // spawning and frame updates are stopped.
            Iterator<OrbitElement> iterator = particles.elements.iterator();
            while (iterator.hasNext()) {
                OrbitElement particle = iterator.next();
                particle.release();
                particles.elements.remove(particle);
            }
            particles.stopSpawning();
            particles.stopFrames();
        }
    }

    @Override
    public void onTouchStart() {
        if (particles != null) {
            particles.startSpawning();
        }
    }
    
    @Override
    public void onTouchEnd() {
        if (particles != null) {
            particles.stopSpawning();
        }
    }
    
    @Override
    public void onTouchMove(float x, float y) {
        if (particles != null) {
            // A touch maps onto a centred area 48 units tall and 48 × aspect units wide. For
            // example, with aspect 0.5 and width 1080, xRange is 24: x = 0 gives offsetX 12, x =
            // 1080 gives -12 and x = 540 gives 0. So the X axis is mirrored. With height 1920, y =
            // 0 gives offsetY -24 and y = 1920 gives +24.
            float xRange = 24.0f * particles.aspect * 2.0f;
            float yRange = 48.0f;
            particles.offsetX = (xRange * 0.5f) - ((x * xRange) / viewWidth);
            particles.offsetY = ((y * yRange) / viewHeight) - 24.0f;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Only the first tunnel element's timer follows visibility,
        // and only when there is more than one element
        if (layers != null) {
            TunnelElement tunnel = layers.elements.get(0);
            if (tunnel != null && layers.elements.size() > 1) {
                if (visible) {
                    tunnel.scheduleTicks();
                } else {
                    if (tunnel.animationTask != null) {
                        // cancel(true) allows a running tick to be interrupted, and nulling the
                        // field makes a second hide skip the cancel.
                        tunnel.animationTask.cancel(true);
                        tunnel.animationTask = null;
                    }
                }
            }
        }
        
        // Handle particle emitter
        if (effects != null) {
            effects.setRunning(visible);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Set base blend function for tunnel (standard alpha blending)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // Draw tunnel elements
        if (layers != null) {
            // Walks the elements from last to first, so element 0 is drawn last and ends up on
            // top.
            for (int i = layers.elements.size() - 1; i >= 0; i--) {
                TunnelElement tunnel = layers.elements.get(i);
                tunnel.draw();
            }
        }
        
        // Adjust blend function for particles based on blendEnable
        if (model != null && model.blendEnable == 1) {
            // When blendEnable is 1, the effects blend against destination alpha; otherwise they
            // keep the standard alpha function set at the start of the frame.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_DST_ALPHA);
        }
        
        // Draw particle emitter
        if (effects != null) {
            effects.draw();
        }
        
        // Blend with destination alpha for particle elements
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_DST_ALPHA);
        
        // Draw orbital particles
        if (particles != null) {
            // Orbit particles always blend against destination alpha, whatever blendEnable is set
            // to.
            for (OrbitElement particle : particles.elements) {
                particle.draw();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth  = width;
        viewHeight = height;
        
        // Both sizes are floats, so the division keeps its fraction: 1080 / 1920 gives 0.5625.
        float aspect = viewWidth / viewHeight;
        
        // Update tunnel projections
        if (layers != null) {
            layers.aspect = aspect;
            for (TunnelElement tunnel : layers.elements) {
                tunnel.updateProjection(aspect);
            }
        }
        
        // Update particle emitter
        if (effects != null) {
            effects.setSurfaceAspect(aspect);
        }
        
        // Update particle system
        if (particles != null) {
            particles.aspect = aspect;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With no model, every path list is null and no part is built, so the renderer draws
        // nothing but still sets blend functions.
        String[] interactionFiles = (model == null) ? null : model.interactionFilePaths;
        
        // Surface for orbital particles
        if (interactionFiles != null && interactionFiles.length > 0) {
            int[] textures = new int[interactionFiles.length];
            float[] ratios = new float[interactionFiles.length];
            // The two arrays are sized to the number of paths and receive a texture name and a
            // ratio for each path before the spawner is built from them.
            GlUtil.loadTextures(textures, ratios, interactionFiles);
            particles = new ElementSpawner(textures, ratios);
        }
        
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
        
        // Main scene surface (with background)
        String[] bgFiles = (model == null) ? null : model.bgFilePaths;
        if (bgFiles != null && bgFiles.length > 0) {
            int[] textures = new int[bgFiles.length];
            float[] ratios = new float[bgFiles.length];
            GlUtil.loadTextures(textures, ratios, bgFiles);
            layers = new TunnelGroup(textures, ratios);
        }
    }

    /**
     * Only passes its arguments to the base class; the parts need a GL context, so they are built
     * later in onSurfaceCreated.
     */
    public SceneRenderer(Context context, WallpaperConfig model, GlHost view) {
        super(context, model, view);
    }
}
