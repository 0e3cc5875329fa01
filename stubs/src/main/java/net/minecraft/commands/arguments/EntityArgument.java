// Stand-in for Minecraft's EntityArgument.
package net.minecraft.commands.arguments;

import java.util.*;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;

public class EntityArgument {
    public static ArgumentType<String> players() { return StringReader::readUnquotedString; }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack s = context.getSource();
        String selector = context.getArgument(name, String.class);
        List<ServerPlayer> all = s.getServer().getPlayerList().getPlayers();
        // Only bare @a, @s, @p and names; Minecraft also parses @r, UUIDs and bracketed filters.
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(all);
            case "@s" -> s.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
            case "@p" -> s.getLevel().players().stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(s.getPosition()))).stream().toList();
            default -> all.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
