// Stand-in for Brigadier's ArgumentBuilder; the builders themselves are the command tree.
package com.mojang.brigadier.builder;

import java.util.*;
import java.util.function.*;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.exceptions.*;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    public ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) { children.add(argument); return this; }
    public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
    public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }

    // Stand-in: the command the rest of the line reaches, else null or the last parse error.
    public Command<S> find(StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Takes the first child, in the order added, that completes; Brigadier prefers a matching
        // literal over argument siblings.
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.type.parse(reader);
                if (value == null) continue;
                args.put(child.name, value);
                Command<S> found = reader.canRead() ? child.find(reader.skip(), source, args) : child.command;
                if (found != null) return found;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) throw error;
        return null;
    }
}
