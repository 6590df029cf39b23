// Stand-in for the game's dedicated server main: a console that starts the server and ticks it 20 times a second.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(""), Class.forName(args[0]), System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            server.tick();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) return;
                try {
                    run(server, line.trim());
                } catch (RuntimeException e) {
                    System.out.println("[Console] Cannot run \"" + line + "\": " + e);
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /**
     * Unlike the game's console, which runs every line as the server, this adds players on join
     * lines, spawns items on drop lines, and runs a line beginning with a player's name and a
     * colon as that player.
     */
    private static void run(MinecraftServer server, String line) {
        String[] words = line.split(" +");
        ServerPlayer player = null;
        for (ServerPlayer p : server.m_6846_().players) if (line.startsWith(p.profile.getName() + ": ")) player = p;
        if (words[0].equals("join")) {
            server.m_6846_().players.add(new ServerPlayer(server, words[1], words.length > 2 && words[2].equals("op") ? 4 : 0));
        } else if (words[0].equals("drop")) {
            ServerLevel level = server.levels.get(words.length > 3 ? words[3] : "overworld");
            for (int i = Integer.parseInt(words[2]); i > 0; i--) new ItemEntity(level, new ItemStack(new Item(words[1])));
        } else if (!line.isEmpty()) {
            server.runCommand(new CommandSourceStack(server, player), player == null ? line : line.substring(line.indexOf(": ") + 2));
        }
    }
}
