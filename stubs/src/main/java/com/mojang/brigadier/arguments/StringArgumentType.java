// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;

public class StringArgumentType {
    public static ArgumentType<String> word() { return StringReader::readUnquotedString; }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public static ArgumentType<String> greedyString() {
        return r -> {
            String rest = r.getString().substring(r.getCursor());
            r.setCursor(r.getString().length());
            return rest;
        };
    }
}
