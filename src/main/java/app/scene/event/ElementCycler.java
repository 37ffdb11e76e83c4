package app.scene.event;

/**
 * Tags the group that cycles tunnel elements; TunnelElement holds it as its group.
 */
public interface ElementCycler {
}
