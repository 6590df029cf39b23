/*
 * Drives two item-clearing timers from the server tick: an automatic cull repeating at the
 * configured interval, and a one-shot manual cull armed by startManualCountdown. Both timers live
 * in static fields shared by every caller, so init must run before ticks arrive. onServerTick
 * counts each timer down, broadcasts warnings, and then removes every non-exempt dropped item from
 * all levels. After each cull the survivors are counted and both figures are broadcast.
 */
package com.example.SimpleClearLag;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles item culling logic, manual clear countdowns, auto cull scheduling, and warning broadcasts.
 */
public class ClearLagLogic {
    /**
     * Reloaded from the config after each cull, so a changed interval takes effect from the next
     * cycle.
     */
    private static int ticksUntilAutoCull;
    /**
     * A value of -1 means nothing is pending; reaching 0 fires the cull in that same tick, after
     * which the value is set back to -1.
     */
    private static int manualCountdownTicks = -1;
    /**
     * Held in epoch seconds; starting at 0 lets the first request pass the cooldown.
     */
    private static long lastManualTriggerTime = 0;
    private static final int TICKS_PER_SECOND = 20;

    public static void init() {
        ticksUntilAutoCull = ConfigHandler.AUTO_CULL_INTERVAL.get() * TICKS_PER_SECOND;
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge raises this event at both the start and the end of each tick, so filtering to END
        // moves each counter once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // manual countdown
        if (manualCountdownTicks > 0) {
            // Decrementing first means the last pass both warns "0s" and culls; with a 15 s
            // countdown (300 ticks) the per-second warnings begin at 200 ticks with "10s".
            manualCountdownTicks--;
            int sec = manualCountdownTicks / TICKS_PER_SECOND;
            if (sec <= 10 && manualCountdownTicks % TICKS_PER_SECOND == 0) {
                broadcast(event.getServer(), "⚠️ Manual clear in " + sec + "s!", ChatFormatting.RED);
            }
            if (manualCountdownTicks == 0) {
                int removed = cullItems(event.getServer());
                int remaining = countGroundItems(event.getServer());
                broadcast(event.getServer(), "✅ Manual clear removed " + removed + " items. 📊 " + remaining + " items remain.", ChatFormatting.GREEN);
                manualCountdownTicks = -1;
            }
        }

        // auto cull
        ticksUntilAutoCull--;
        // Integer division truncates, so 219 ticks also reads as 10; the modulo test lets only
        // whole-second ticks (200, 180 ... 0) warn.
        int remSec = ticksUntilAutoCull / TICKS_PER_SECOND;
        if (remSec <= 10 && ticksUntilAutoCull % TICKS_PER_SECOND == 0) {
            broadcast(event.getServer(), "⚠️ Auto clear in " + remSec + "s!", ChatFormatting.RED);
        }
        // Each entry is matched to the exact tick, so a 60 s entry fires once, at 1200 ticks.
        for (int warn : ConfigHandler.AUTO_WARNING_TIMES.get()) {
            if (ticksUntilAutoCull == warn * TICKS_PER_SECOND) {
                broadcast(event.getServer(), "⚠️ Auto item clear in " + warn + " seconds!", ChatFormatting.RED);
            }
        }
        if (ticksUntilAutoCull <= 0) {
            int removed = cullItems(event.getServer());
            int remaining = countGroundItems(event.getServer());
            broadcast(event.getServer(), "✅ Auto clear removed " + removed + " items. 📊 " + remaining + " items remain.", ChatFormatting.GREEN);
            ticksUntilAutoCull = ConfigHandler.AUTO_CULL_INTERVAL.get() * TICKS_PER_SECOND;
        }
    }

    public static boolean startManualCountdown(MinecraftServer server, ServerPlayer sender) {
        long now = System.currentTimeMillis() / 1000;
        int cd = ConfigHandler.MANUAL_COOLDOWN.get();
        // Example: cooldown 300, last trigger 1000, now 1100 gives 100 < 300, so the request is
        // refused with 200 s left.
        if (now - lastManualTriggerTime < cd) {
            long rem = cd - (now - lastManualTriggerTime);
            sender.m_213846_(Component.m_237113_("Manual clear is on cooldown. Try again in " + rem + "s.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Overwrites any running countdown, which is why /clearlag now checks
        // isManualCountdownActive before calling this.
        manualCountdownTicks = ConfigHandler.MANUAL_COUNTDOWN.get() * TICKS_PER_SECOND;
        lastManualTriggerTime = now;
        broadcast(server, "⚠️ Manual item clear scheduled in " + ConfigHandler.MANUAL_COUNTDOWN.get() + " seconds!", ChatFormatting.GOLD);
        return true;
    }

    public static boolean isManualCountdownActive() {
        return manualCountdownTicks > 0;
    }

    /**
     * The count covers only removed item entities; exempt items and all other entity types stay.
     */
    public static int cullItems(MinecraftServer server) {
        int count = 0;
        List<? extends String> exempt = ConfigHandler.EXEMPT_ITEMS.get();
        for (ServerLevel lvl : server.m_129785_()) {
            // Copied first, as discarding an entity takes it out of the level's lookup at once.
            List<Entity> entities = new ArrayList<>();
            lvl.m_8583_().forEach(entities::add);
            for (Entity e : entities) {
                if (e instanceof ItemEntity itemEntity) {
                    String id = ForgeRegistries.ITEMS.getKey(itemEntity.m_32055_().m_41720_()).toString();
                    // The item's registry id (namespace:path) is compared exactly, so exempt entries
                    // must match it character for character.
                    if (!exempt.contains(id)) {
                        itemEntity.m_146870_();
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Exempt items are included, so after a cull this reports what survived.
     */
    public static int countGroundItems(MinecraftServer server) {
        int count = 0;
        for (ServerLevel lvl : server.m_129785_()) {
            for (Entity e : lvl.m_8583_()) {
                if (e instanceof ItemEntity) count++;
            }
        }
        return count;
    }

    public static int getSecondsUntilNextAutoCull() {
        return ticksUntilAutoCull / TICKS_PER_SECOND;
    }

    private static void broadcast(MinecraftServer server, String msg, ChatFormatting color) {
        Component message = Component.m_237113_(msg).m_130940_(color);
        server.m_6846_().m_240416_(message, false);
    }
}
