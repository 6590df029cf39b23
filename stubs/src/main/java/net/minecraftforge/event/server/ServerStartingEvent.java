// Stand-in for Forge's ServerStartingEvent: posted once the configs are loaded, before the first tick.
package net.minecraftforge.event.server;

public class ServerStartingEvent {
}
