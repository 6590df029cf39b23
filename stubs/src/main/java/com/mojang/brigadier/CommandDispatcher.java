// Stand-in for Brigadier's CommandDispatcher: the registered command trees, and running a typed command.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            node = child(node, word, source, arguments);
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> parent, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (parent == null) return null;
        for (ArgumentBuilder<S, ?> child : parent.children) {
            // The first child in registration order whose requirement passes and which accepts the
            // word wins; real Brigadier tries every usable child and keeps the best parse.
            if (child.requirement.test(source) && child.accepts(word, arguments)) return child;
        }
        return null;
    }
}
