// Stand-in for Minecraft's EntityArgument, for players: @a, @s, @p or a name.
package net.minecraft.commands.arguments;

import java.util.*;
import java.util.stream.*;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.server.level.*;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument players() { return new EntityArgument(); }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack s = context.getSource();
        String selector = context.getArgument(name, String.class);
        List<ServerPlayer> all = s.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(all);
            case "@s" -> Stream.of(s.getEntity()).filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
            case "@p" -> s.getLevel().players().stream().min(Comparator.comparingDouble(p -> p.distanceToSqr(s.getPosition()))).stream().toList();
            default -> all.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
