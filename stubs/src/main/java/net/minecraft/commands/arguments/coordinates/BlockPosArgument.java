// Stand-in for Minecraft's BlockPosArgument; the argument is the three coordinate words.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class BlockPosArgument {
    public static ArgumentType<String[]> blockPos() {
        return reader -> {
            String[] s = new String[3];
            for (int i = 0; i < 3; i++) {
                if (i > 0 && !reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                s[i] = (i > 0 ? reader.skip() : reader).readUnquotedString();
            }
            return s;
        };
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        String[] s = context.getArgument(name, String[].class);
        Vec3 p = context.getSource().getPosition();
        return BlockPos.containing(coord(s[0], p.x), coord(s[1], p.y), coord(s[2], p.z));
    }

    private static double coord(String s, double base) {
        // Accepts no ^ local coordinates, which Minecraft allows; numbers are parsed here rather
        // than when the command is read.
        return !s.startsWith("~") ? Integer.parseInt(s) : s.length() > 1 ? base + Double.parseDouble(s.substring(1)) : base;
    }
}
