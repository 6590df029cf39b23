// Stand-in for the game's MinecraftServer: its three levels, players and commands, its start and its tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class MinecraftServer {
    public final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    public final Consumer<String> log;
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path folder, Class<?> modClass, Consumer<String> log) throws ReflectiveOperationException {
        this.log = log;
        for (String name : new String[] {"overworld", "the_nether", "the_end"}) levels.put(name, new ServerLevel());
        ModLoadingContext.get().modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        ModLoadingContext.get().serverConfigs.forEach((spec, modId) ->
                spec.load(folder.resolve("world/serverconfig/" + modId + "-server.toml")));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /**
     * A tick only posts START and END; the game simulates its levels between the two, which this
     * stub never does.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
