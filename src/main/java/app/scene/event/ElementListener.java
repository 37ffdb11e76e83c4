/*
 * Callback through which an element reports that its animation has run its course.
 */
package app.scene.event;

import app.particle.RenderElement;

public interface ElementListener {

    void onElementFinished(RenderElement element);

}
