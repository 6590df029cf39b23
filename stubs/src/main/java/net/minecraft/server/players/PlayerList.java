// Stand-in for the game's PlayerList: the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new ArrayList<>();
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * overlay is ignored; in the game it shows the message above the hotbar.
     */
    public void m_240416_(Component message, boolean overlay) {
        server.log.accept("[Server] " + message.getString());
        for (ServerPlayer player : players) player.m_213846_(message);
    }
}
