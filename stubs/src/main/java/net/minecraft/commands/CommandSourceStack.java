// Stand-in for the game's CommandSourceStack: who runs a command, a player or the server console (level 4).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public boolean m_6761_(int level) {
        return player == null ? 4 >= level : player.m_20310_(level);
    }

    /**
     * The broadcastToAdmins flag is ignored; in the game, sending success also echoes the message
     * to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        m_81352_(message.get());
    }

    public void m_81352_(Component message) {
        if (player != null) player.m_213846_(message);
        else server.log.accept("[Console] " + message.getString());
    }
}
