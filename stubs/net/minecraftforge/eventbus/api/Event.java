// Stand-in for Forge's Event: an event of net.neoforged's bus.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
