/*
 * Builds one TunnelElement per usable texture/ratio pair, in array order, and starts only the
 * first one ticking. Each element later starts the next one and replaces itself, using this
 * group's cursor, arrays and aspect.
 */
package app.particle;

import app.scene.event.ElementCycler;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素管理组(元素队列)
 */
public class TunnelGroup implements ElementCycler {

    public List<TunnelElement> elements = new ArrayList<>();
    public float[] ratios;
    public float aspect;
    public int[] textureIds;
    public int cursor = 0;

    public TunnelGroup(int[] textureIds, float[] ratios) {
        this.textureIds = textureIds;
        this.ratios = ratios;
        // Skips pairs whose texture or ratio is 0. ratios must be at least as long as
        // textureIds.
        for (int i = 0; i < this.textureIds.length; i++) {
            if (!(this.textureIds[i] == 0 || this.ratios[i] == 0.0f)) {
                TunnelElement element = new TunnelElement(this.textureIds[i], this.ratios[i]);
                element.group = this;
                this.elements.add(element);
            }
        }
        // With fewer than two usable pairs, no element is started.
        if (this.elements.size() > 1) {
            TunnelElement head = elements.get(0);
            if (head != null) {
                head.scheduleTicks();
            }
        }
    }

}
