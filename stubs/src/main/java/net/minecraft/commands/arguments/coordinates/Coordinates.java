// Stand-in for Minecraft's Coordinates: a parsed position, resolved against the command source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.*;
import net.minecraft.core.*;

public interface Coordinates { BlockPos getBlockPos(CommandSourceStack source); }
