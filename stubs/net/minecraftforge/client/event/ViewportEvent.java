// Stand-in for Forge's ViewportEvent: the fog events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    public static class ComputeFogColor extends ViewportEvent {
    }

    public static class RenderFog extends ViewportEvent {
    }
}
