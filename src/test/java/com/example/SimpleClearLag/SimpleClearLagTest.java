/*
 * Drives the mod end to end on the stub server. start writes a server config into a temporary
 * world folder, builds one server with three players, and every line a player, the console or a
 * broadcast receives is appended to the shared log. type and broadcasts note the log's size first
 * and return only the lines added after it, so each assertion sees just its own output. Alex has
 * permission level 4 and Wendy and Bob 0, so Wendy can act only through the whitelist.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// One server a JVM, as the mod keeps static state; each test starts with a reset timer, no items, Wendy whitelisted.
class SimpleClearLagTest {
    @TempDir
    static Path folder;
    static final List<String> log = new ArrayList<>();
    static MinecraftServer server;
    static ServerPlayer alex, wendy, bob;
    /**
     * Read in start, before any test ticks or resets the server, so this start-up reading does not
     * depend on the order the tests run in.
     */
    static String statusAtStart;

    @BeforeAll
    static void start() throws Exception {
        // The stub server loads world/serverconfig/<mod id>-server.toml inside its constructor, so
        // this file must be written before the server is built.
        Path config = folder.resolve("world/serverconfig/simpleclearlag-server.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[general]\nautoCullInterval = 30\nautoWarningTimes = [20]\ncommandWhitelist = [\"Wendy\"]\n");
        server = new MinecraftServer(folder, SimpleClearLag.class, log::add);
        server.m_6846_().players.addAll(List.of(alex = new ServerPlayer(server, "Alex", 4),
                wendy = new ServerPlayer(server, "Wendy", 0), bob = new ServerPlayer(server, "Bob", 0)));
        server.tick();
        statusAtStart = type(alex, "/clearlag status").get(0);
    }

    @BeforeEach
    void reset() {
        ClearLagLogic.init();
        server.levels.values().forEach(level -> level.entities.clear());
        // Resets the value in memory only; the file on disk keeps whatever a whitelist test saved.
        ConfigHandler.COMMAND_WHITELIST.set(List.of("Wendy"));
        log.clear();
    }

    // What the player (the console where null) receives for the command.
    static List<String> type(ServerPlayer player, String command) {
        int from = log.size();
        server.runCommand(new CommandSourceStack(server, player), command);
        // Copied because subList is only a view, which the next log.clear would invalidate.
        return new ArrayList<>(log.subList(from, log.size()));
    }

    static void drop(String item, int count, String level) {
        // Each ItemEntity adds itself to its level's list. A name other than the three level keys
        // gives a null level, and the entity constructor then fails.
        for (int i = 0; i < count; i++) new ItemEntity(server.levels.get(level), new ItemStack(new Item(item)));
    }

    static List<String> broadcasts(int ticks, String about) {
        int from = log.size();
        // At 20 ticks a second, 600 ticks cover the 30-second interval and 300 cover the 15-second
        // manual countdown.
        for (int i = 0; i < ticks; i++) server.tick();
        // Keeps only the [Server] copy of each broadcast, not the copy that each of the three
        // players also receives.
        return log.subList(from, log.size()).stream().filter(line -> line.startsWith("[Server] ") && line.contains(about)).toList();
    }

    @Test
    void autoClearRemovesAllButExemptItemsAfterTheWarnings() {
        // Four items over all three levels; the expected 3 removed and 1 remaining means exactly
        // one of them is exempt.
        drop("minecraft:stone", 2, "overworld");
        drop("minecraft:dirt", 1, "the_nether");
        drop("minecraft:nether_star", 1, "the_end");
        List<String> expected = new ArrayList<>(List.of("[Server] ⚠️ Auto item clear in 20 seconds!"));
        // After the 20-second warning comes one line a second from 10 down to 0, which makes
        // eleven lines.
        for (int sec = 10; sec >= 0; sec--) expected.add("[Server] ⚠️ Auto clear in " + sec + "s!");
        expected.add("[Server] ✅ Auto clear removed 3 items. 📊 1 items remain.");
        assertEquals(expected, broadcasts(600, "Auto"));
        assertEquals(List.of("[Alex] There are currently 1 ground items loaded."), type(alex, "/clearlag check"));
    }

    @Test
    void manualClearCountsDownThenClearsAndCoolsDown() {
        drop("minecraft:stone", 2, "overworld");
        // get(0) is the [Server] line, which PlayerList logs before each player's copy.
        assertEquals("[Server] ⚠️ Manual item clear scheduled in 15 seconds!", type(wendy, "/clearlag now").get(0));
        assertEquals(List.of("[Wendy] A manual clear is already counting down!"), type(wendy, "/clearlag now"));
        List<String> expected = new ArrayList<>();
        for (int sec = 10; sec >= 0; sec--) expected.add("[Server] ⚠️ Manual clear in " + sec + "s!");
        expected.add("[Server] ✅ Manual clear removed 2 items. 📊 0 items remain.");
        assertEquals(expected, broadcasts(300, "Manual"));
        String refused = type(alex, "/clearlag now").get(0);
        // Either 300 or 299 is accepted, so the test does not depend on how the remaining time is
        // rounded.
        assertTrue(refused.matches("\\[Alex] Manual clear is on cooldown\\. Try again in (300|299)s\\."), refused);
    }

    @Test
    void statusCountsFromTheConfiguredIntervalAtStart() {
        assertEquals("[Alex] Next auto clear in 29 seconds.", statusAtStart);
    }

    @Test
    void checkCountsItemsInEveryLevel() {
        drop("minecraft:stone", 2, "overworld");
        drop("minecraft:nether_star", 1, "the_end");
        assertEquals(List.of("[Alex] There are currently 3 ground items loaded."), type(alex, "/clearlag check"));
    }

    @Test
    void helpListsTheCommands() {
        List<String> help = type(alex, "/clearlag help");
        assertEquals(8, help.size());
        assertEquals("[Alex] /clearlag now  Start a manual clear (countdown)", help.get(1));
    }

    @Test
    void whitelistAddSavesTheNameOnce() {
        assertEquals(List.of("[Alex] Added Bob to ClearLag whitelist."), type(alex, "/clearlag whitelist add Bob"));
        assertEquals(List.of("[Alex] Bob is already whitelisted."), type(alex, "/clearlag whitelist add Bob"));
        ConfigHandler.COMMAND_WHITELIST.set(List.of());
        // Blanking the value and reloading it from disk proves that the add was saved, in order.
        ConfigHandler.CONFIG.load(folder.resolve("world/serverconfig/simpleclearlag-server.toml"));
        assertEquals(List.of("Wendy", "Bob"), ConfigHandler.COMMAND_WHITELIST.get());
    }

    @Test
    void whitelistRemoveTakesTheNameOut() {
        assertEquals(List.of("[Alex] Removed Wendy from ClearLag whitelist."), type(alex, "/clearlag whitelist remove Wendy"));
        assertEquals(List.of("[Alex] Wendy was not whitelisted."), type(alex, "/clearlag whitelist remove Wendy"));
        assertEquals(List.of("[Wendy] You are not allowed to run /clearlag check."), type(wendy, "/clearlag check"));
    }

    @Test
    void whitelistListNamesThePlayers() {
        assertEquals(List.of("[Console] Whitelisted players: Wendy"), type(null, "clearlag whitelist list"));
    }

    @Test
    void onlyOperatorsAndWhitelistedPlayersRunCommands() {
        for (String command : List.of("now", "status", "check", "help")) {
            assertEquals(List.of("[Bob] You are not allowed to run /clearlag " + command + "."), type(bob, "/clearlag " + command));
        }
        // A requirement on this path hides it from Bob, so the dispatcher finds no node and
        // reports the input, without its slash, as unknown.
        assertEquals(List.of("[Bob] Unknown or incomplete command: clearlag whitelist list"), type(bob, "/clearlag whitelist list"));
        assertEquals(List.of("[Wendy] There are currently 0 ground items loaded."), type(wendy, "/clearlag check"));
    }
}
