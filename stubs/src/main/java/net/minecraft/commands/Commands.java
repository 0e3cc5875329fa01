// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.logging.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        Command<CommandSourceStack> gameRule = c -> {
            String name = StringArgumentType.getString(c, "rule"), value = StringArgumentType.getString(c, "value");
            GameRules.Value<?> rule = c.getSource().getServer().getGameRules().byName().get(name);
            if (rule == null) throw new CommandSyntaxException("Incorrect argument for command");
            if (value != null) rule.deserialize(value);
            c.getSource().sendSuccess(() -> Component.literal("Gamerule " + name + (value != null ? " is now" : " is currently") + " set to: " + rule.serialize()), true);
            return 1;
        };
        // Only gamerule is registered before the event; Minecraft registers every vanilla command.
        dispatcher.register(literal("gamerule").requires(s -> s.hasPermission(2))
                .then(argument("rule", StringArgumentType.word()).executes(gameRule).then(argument("value", StringArgumentType.word()).executes(gameRule))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) { return new ArgumentBuilder<>(name, type); }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // Sends only the message, without Minecraft's pointer to where parsing failed.
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
