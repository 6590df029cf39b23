// Stand-in for Forge's MinecraftForge: the event bus of the game's events.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
