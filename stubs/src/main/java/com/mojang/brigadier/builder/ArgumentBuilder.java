// Stand-in for Brigadier's ArgumentBuilder: a command node with its children, command and requirement.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = source -> true;

    public T then(ArgumentBuilder<S, ?> child) {
        // Children are only appended; real Brigadier merges a new child with an existing one of
        // the same name.
        children.add(child);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public abstract boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
