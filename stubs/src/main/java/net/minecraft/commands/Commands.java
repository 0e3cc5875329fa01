// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.logging.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(argument("rule", StringArgumentType.word()).executes(c -> gameRule(c, null))
                        .then(argument("value", StringArgumentType.word()).executes(c -> gameRule(c, StringArgumentType.getString(c, "value"))))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static int gameRule(CommandContext<CommandSourceStack> c, String value) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "rule");
        GameRules.Value<?> rule = c.getSource().getServer().getGameRules().byName().get(name);
        if (rule == null) throw new CommandSyntaxException("Incorrect argument for command");
        try {
            if (value != null) rule.deserialize(value);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + value + "'");
        }
        c.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + (value != null ? " is now" : " is currently") + " set to: " + rule.serialize()), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
