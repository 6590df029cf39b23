// Stand-in for Forge's TickEvent: the server tick, posted at its start and at its end.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;

public class TickEvent {
    public enum Phase {
        START, END
    }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }
}
