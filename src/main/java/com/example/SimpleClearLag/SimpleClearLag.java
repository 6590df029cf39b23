/*
 * Mod entry point that wires the clear-lag timers into the server and exposes them as the
 * /clearlag command tree. The constructor registers the config and subscribes to the event bus.
 * Server start then initialises the auto timer, every server tick is forwarded to
 * ClearLagLogic.onServerTick, and command registration builds the now, status, check, help and
 * whitelist subcommands. The first four are gated by hasPermission, which admits operators and
 * players named in the config whitelist, while whitelist editing is limited to operators; add and
 * remove write the changed list back to the config file.
 */
package com.example.SimpleClearLag;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("simpleclearlag")
public class SimpleClearLag {
    /**
     * The config is registered here and loaded when the server starts, so init() reads
     * AUTO_CULL_INTERVAL in onServerStarting; the event bus is registered so the handlers below
     * receive the server start, ticks and command registration.
     */
    public SimpleClearLag() {
        ConfigHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        ClearLagLogic.init();
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        ClearLagLogic.onServerTick(event);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.m_82127_("clearlag")
                .then(Commands.m_82127_("now")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag now.").m_130940_(ChatFormatting.RED));
                            // Brigadier takes the returned int as the command's result; each
                            // branch returns 0 when refused and 1 when it ran.
                            return 0;
                        }
                        // This check is needed beyond the cooldown: with a 60 s countdown and a 30
                        // s cooldown, a second request 40 s in would pass the cooldown and restart
                        // the timer, since startManualCountdown overwrites it.
                        if (ClearLagLogic.isManualCountdownActive()) {
                            sender.m_213846_(Component.m_237113_("A manual clear is already counting down!").m_130940_(ChatFormatting.YELLOW));
                            return 0;
                        }
                        boolean started = ClearLagLogic.startManualCountdown(ctx.getSource().m_81377_(), sender);
                        // Returns 0 when startManualCountdown refused for cooldown; that method
                        // has already built the cooldown message for the sender.
                        return started ? 1 : 0;
                    })
                )
                .then(Commands.m_82127_("status")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag status.").m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        // Reads the shared tick counter without changing it, so asking for the
                        // status never shifts when the cull happens.
                        int secondsLeft = ClearLagLogic.getSecondsUntilNextAutoCull();
                        sender.m_213846_(Component.m_237113_("Next auto clear in " + secondsLeft + " seconds.").m_130940_(ChatFormatting.YELLOW));
                        return 1;
                    })
                )
                .then(Commands.m_82127_("check")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag check.").m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        // The figure is the same count that follows each cull, so it includes
                        // exempt items still lying on the ground.
                        int count = ClearLagLogic.countGroundItems(ctx.getSource().m_81377_());
                        sender.m_213846_(Component.m_237113_("There are currently " + count + " ground items loaded.").m_130940_(ChatFormatting.AQUA));
                        return 1;
                    })
                )
                .then(Commands.m_82127_("help")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag help.").m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        // The help lines are fixed text, each pairing a command with its
                        // description; the whitelist entries are listed even though only operators
                        // can run them.
                        sender.m_213846_(Component.m_237113_("--- ClearLag Commands ---").m_130940_(ChatFormatting.GOLD));
                        sender.m_213846_(Component.m_237113_("/clearlag now")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Start a manual clear (countdown)").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag status")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Show time until next auto clear").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag check")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Count current ground items").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag help")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Show this help menu").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist add <player>")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Add a player to the whitelist").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist remove <player>")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Remove a player from the whitelist").m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist list")
                                .m_130940_(ChatFormatting.AQUA)
                                .m_7220_(Component.m_237113_("  Show all whitelisted players").m_130940_(ChatFormatting.GRAY)));
                        return 1;
                    })
                )
                .then(Commands.m_82127_("whitelist")
                    .requires(src -> src.m_6761_(2)) // operators (permission level 2) only
                    .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                            .executes(ctx -> {
                                // The argument can resolve to several profiles, so each one is
                                // handled in turn and reported separately.
                                Collection<GameProfile> profiles = GameProfileArgument.m_94590_(ctx, "player");
                                // The config list is copied into a mutable ArrayList before
                                // editing.
                                List<String> list = new ArrayList<>(ConfigHandler.COMMAND_WHITELIST.get());
                                for (GameProfile profile : profiles) {
                                    // Names already present are skipped with a notice, so this
                                    // command never adds a duplicate entry.
                                    if (!list.contains(profile.getName())) {
                                        list.add(profile.getName());
                                        // Setting and saving inside the loop persists each
                                        // accepted name as soon as it is added, with one save per
                                        // name.
                                        ConfigHandler.COMMAND_WHITELIST.set(list);
                                        // Save config to disk
                                        ConfigHandler.CONFIG.save();
                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Added " + profile.getName() + " to ClearLag whitelist.").m_130940_(ChatFormatting.GREEN), true);
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_(profile.getName() + " is already whitelisted.").m_130940_(ChatFormatting.YELLOW));
                                    }
                                }
                                // Returns 1 whenever the argument parsed, even if every name was
                                // already present, so the result does not reflect how many were
                                // added.
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                            .executes(ctx -> {
                                Collection<GameProfile> profiles = GameProfileArgument.m_94590_(ctx, "player");
                                // Copied as in add, so removals work on a mutable list that set
                                // then stores.
                                List<String> list = new ArrayList<>(ConfigHandler.COMMAND_WHITELIST.get());
                                for (GameProfile profile : profiles) {
                                    // List.remove(Object) deletes only the first matching entry
                                    // and returns false when the name is absent, which selects the
                                    // not-whitelisted notice.
                                    if (list.remove(profile.getName())) {
                                        ConfigHandler.COMMAND_WHITELIST.set(list);
                                        // Save config to disk
                                        ConfigHandler.CONFIG.save();
                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Removed " + profile.getName() + " from ClearLag whitelist.").m_130940_(ChatFormatting.RED), true);
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_(profile.getName() + " was not whitelisted.").m_130940_(ChatFormatting.YELLOW));
                                    }
                                }
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            // An empty whitelist prints the prefix with nothing after it.
                            List<? extends String> list = ConfigHandler.COMMAND_WHITELIST.get();
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Whitelisted players: " + String.join(", ", list)).m_130940_(ChatFormatting.AQUA), false);
                            return 1;
                        })
                    )
                )
        );
    }

    /**
     * Operators at permission level 2 pass outright; anyone else must have the name from m_7755_
     * listed exactly, case included, in the whitelist.
     */
    private boolean hasPermission(ServerPlayer player) {
        if (player.m_20310_(2)) return true;
        List<? extends String> whitelist = ConfigHandler.COMMAND_WHITELIST.get();
        return whitelist.contains(player.m_7755_().getString());
    }
}
