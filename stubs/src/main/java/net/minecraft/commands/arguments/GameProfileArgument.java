// Stand-in for the game's GameProfileArgument: a player's name, or @a for every online player.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String word = context.getArgument(name, String.class);
        List<GameProfile> profiles = new ArrayList<>();
        // Only online players and the @a selector match; the game also resolves other selectors,
        // and offline names through its profile cache.
        for (ServerPlayer player : context.getSource().m_81377_().m_6846_().players) {
            if (word.equals("@a") || word.equals(player.profile.getName())) profiles.add(player.profile);
        }
        if (profiles.isEmpty()) throw new CommandSyntaxException("No player was found: " + word);
        return profiles;
    }
}
