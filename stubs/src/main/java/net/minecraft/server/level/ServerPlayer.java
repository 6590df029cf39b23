// Stand-in for the game's ServerPlayer: a name, a permission level and the messages it receives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer {
    public final GameProfile profile;
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.profile = new GameProfile(name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /**
     * Written to the server's log as "[name] text" here, where the game sends it to the player.
     */
    public void m_213846_(Component message) {
        server.log.accept("[" + profile.getName() + "] " + message.getString());
    }
}
