// Stand-in for Minecraft's Commands: the dispatcher (with /gamerule), filled by RegisterCommandsEvent.
package net.minecraft.commands;

import org.slf4j.Logger;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(argument("rule", StringArgumentType.word()).executes(c -> gameRule(c, null))
                        .then(argument("value", StringArgumentType.word())
                                .executes(c -> gameRule(c, StringArgumentType.getString(c, "value"))))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static int gameRule(CommandContext<CommandSourceStack> c, String value) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "rule");
        GameRules.Value<?> rule = c.getSource().getServer().getGameRules().byName().get(name);
        if (rule == null) throw new CommandSyntaxException("Incorrect argument for command");
        if (value != null) {
            try {
                rule.deserialize(value);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid integer '" + value + "'");
            }
        }
        String text = "Gamerule " + name + (value != null ? " is now set to: " : " is currently set to: ") + rule.serialize();
        c.getSource().sendSuccess(() -> Component.literal(text), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Returns the command's result (the game returns nothing), 0 when it failed; the failure goes to the source. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
