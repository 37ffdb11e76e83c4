/*
 * Renders one static image as a wallpaper. On surface creation it loads model.topStaticalPath into
 * a single GL texture. When both the texture id and the height-to-width ratio come back nonzero,
 * it builds a SlideRenderer. Drawing, projection updates and release are passed to that drawer and
 * do nothing while it is null.
 */
package wallpaper.image;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.wallpaper.engine.WallpaperConfig;
import wallpaper.gl.GlUtil;
import app.render.slide.SlideRenderer;
import scene.gl.AbstractRenderer;
import scene.gl.GlHost;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @ClassName: ImageRenderer
 * @Description:渲染图片
 */
public class ImageRenderer extends AbstractRenderer {
    /**
     * Stays null when no image could be loaded; every method checks for that.
     */
    public SlideRenderer drawer;
    public ImageRenderer(Context context, WallpaperConfig model, GlHost view) {
        super(context,model,view);
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A null model or path is skipped by loadTextures, so ids[0] stays 0 and no drawer is
        // created.
        String path = model==null?null:model.topStaticalPath;
        int[] ids = new int[1];
        float[] ratios = new float[1];
        GlUtil.loadTextures(ids, ratios, new String[]{path});
        // The ratio is height over width: a 1080x1920 image gives about 1.78. A zero id means
        // decoding or texture creation did not happen.
        if (ids[0]!=0 && ratios[0]!=0){
            drawer = new SlideRenderer(ids[0],ratios[0]);
        }
    }

    @Override
    public int getRenderMode() {
        // Frames are drawn only when a render is requested, since the image does not change.
        return  GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void release() {
        if (drawer!=null){
            drawer.release();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (drawer != null) {
            drawer.draw();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Width over height: 1080x2340 gives about 0.46. A zero height gives an infinite or NaN
        // ratio.
        float ratio = (float) width / height;
        if (drawer!=null){
            drawer.updateProjection(ratio);
        }
    }

}
