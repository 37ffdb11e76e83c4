package scene.gl;

/** The view that hosts a renderer: SceneView. */
public interface GlHost {

    /** Stops the GL thread and releases the renderer. */
    void onDetach();

    /** Sets one of the GLSurfaceView RENDERMODE_* values. */
    void setRendererMode(int mode);
}
