// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line against them.
package com.mojang.brigadier;

import java.util.*;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.getArguments().removeIf(n -> n.getName().equals(command.getName()));
        root.then(command);
    }

    /** Nodes whose requirement the source fails are skipped, so such a command answers as unknown. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandSyntaxException[] error = {null};
        Command<S> command = find(root, new StringReader(input), source, args, error);
        if (command == null) throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return command.run(new CommandContext<>(source, args));
    }

    private Command<S> find(ArgumentBuilder<S, ?> node, StringReader reader, S source, Map<String, Object> args, CommandSyntaxException[] error) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.parse(reader);
                if (value == null) continue;
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                args.put(child.getName(), value);
                if (!reader.canRead()) {
                    if (child.getCommand() != null) return child.getCommand();
                    continue;
                }
                reader.skip();
                Command<S> found = find(child, reader, source, args, error);
                if (found != null) return found;
            } catch (CommandSyntaxException e) {
                error[0] = e;
            }
        }
        return null;
    }
}
