// Stand-in for Minecraft's EntitySelector: @a, @s, @p or a player name.
package net.minecraft.commands.arguments.selector;

import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String selector;

    public EntitySelector(String selector) { this.selector = selector; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        return switch (selector) {
            case "@a" -> List.copyOf(all);
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> source.getLevel().players().stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
            default -> {
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(selector);
                yield p == null ? List.of() : List.of(p);
            }
        };
    }
}
