// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.*;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    /**
     * Returns nothing, where Brigadier returns the registered literal node.
     */
    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = root.find(new StringReader(input), source, args);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return command.run(new CommandContext<>(source, args));
    }
}
