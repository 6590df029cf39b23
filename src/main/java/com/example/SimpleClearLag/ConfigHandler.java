/*
 * Declares the mod's server config: a "general" section holding the auto-cull interval, warning
 * times, exempt item ids, manual cooldown and countdown lengths, and the command whitelist, each
 * with a default and a range or validator. The static block fills the public value handles in
 * order and builds CONFIG, which register hands to Forge as a SERVER config.
 */
package com.example.SimpleClearLag;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ConfigHandler {
    public static ForgeConfigSpec.IntValue AUTO_CULL_INTERVAL;
    public static ForgeConfigSpec.ConfigValue<List<? extends Integer>> AUTO_WARNING_TIMES;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> EXEMPT_ITEMS;
    public static ForgeConfigSpec.IntValue MANUAL_COOLDOWN;
    public static ForgeConfigSpec.IntValue MANUAL_COUNTDOWN;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> COMMAND_WHITELIST;

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec CONFIG;

    static {
        BUILDER.comment("ClearLag Mod Configuration").push("general");

        // Values outside 30–3600 are rejected by the range, so the auto timer starts between 600
        // and 72000 ticks.
        AUTO_CULL_INTERVAL = BUILDER.comment("Interval between automatic item culls in seconds (default: 300)")
                .defineInRange("autoCullInterval", 300, 30, 3600);

        AUTO_WARNING_TIMES = BUILDER.comment("Times (in seconds before auto cull) to broadcast warnings")
                .defineList("autoWarningTimes", Arrays.asList(60, 30),
                        obj -> obj instanceof Integer && (int) obj > 0);

        EXEMPT_ITEMS = BUILDER.comment("List of item IDs that will NOT be culled")
                .defineList("exemptItems", Arrays.asList(
                        "minecraft:nether_star",
                        "minecraft:dragon_egg"
                ), obj -> obj instanceof String && ((String) obj).contains(":"));

        MANUAL_COOLDOWN = BUILDER.comment("Cooldown between manual item culls in seconds (default: 300)")
                .defineInRange("manualCooldown", 300, 30, 3600);

        // Limited to 5–60 seconds, which is 100–1200 ticks of countdown.
        MANUAL_COUNTDOWN = BUILDER.comment("Countdown before manual clear executes in seconds (default: 15)")
                .defineInRange("manualCountdown", 15, 5, 60);

        COMMAND_WHITELIST = BUILDER.comment("Players allowed to use /clearlag commands (in addition to OPs). This list can be managed in-game with /clearlag whitelist add/remove/list. Changes persist across restarts.")
                .defineList("commandWhitelist", Arrays.asList("PlayerOne", "PlayerTwo"), obj -> obj instanceof String);

        BUILDER.pop();
        CONFIG = BUILDER.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, CONFIG);
    }
}
