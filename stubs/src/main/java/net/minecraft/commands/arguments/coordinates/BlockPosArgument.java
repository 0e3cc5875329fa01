// Stand-in for Minecraft's BlockPosArgument: three whole numbers, each absolute or ~relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            parts[i] = reader.getString().substring(start, reader.getCursor());
        }
        double[] offset = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            relative[i] = parts[i].startsWith("~");
            String n = relative[i] ? parts[i].substring(1) : parts[i];
            try {
                offset[i] = n.isEmpty() ? 0 : relative[i] ? Double.parseDouble(n) : Integer.parseInt(n);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException((relative[i] ? "Invalid double '" : "Invalid integer '") + n + "'");
            }
        }
        return source -> {
            Vec3 p = source.getPosition();
            return BlockPos.containing(relative[0] ? p.x + offset[0] : offset[0], relative[1] ? p.y + offset[1] : offset[1],
                    relative[2] ? p.z + offset[2] : offset[2]);
        };
    }
}
