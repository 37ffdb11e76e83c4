/*
 * Holds shader attribute and uniform locations in one shared instance, created through the nested
 * holder class. The fields start at 0.
 */
package app.render.shader;

public class ShaderHandles {
    public int positionHandle;
    public int texCoordHandle;
    public int mvpHandle;
    public int samplerHandle;
    public int alphaHandle;

    private ShaderHandles() {
    }

    public static class Defaults {
        public static final ShaderHandles INSTANCE = new ShaderHandles();
    }
}
