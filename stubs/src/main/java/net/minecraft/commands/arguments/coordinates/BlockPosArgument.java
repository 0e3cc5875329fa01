// Stand-in for Minecraft's BlockPosArgument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] n = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            String s = reader.readUnquotedString();
            rel[i] = s.startsWith("~");
            if (rel[i]) s = s.substring(1);
            try {
                n[i] = s.isEmpty() ? 0 : rel[i] ? Double.parseDouble(s) : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid " + (rel[i] ? "double" : "integer") + " '" + s + "'");
            }
        }
        return source -> {
            Vec3 p = source.getPosition();
            return BlockPos.containing(rel[0] ? p.x + n[0] : n[0], rel[1] ? p.y + n[1] : n[1], rel[2] ? p.z + n[2] : n[2]);
        };
    }
}
