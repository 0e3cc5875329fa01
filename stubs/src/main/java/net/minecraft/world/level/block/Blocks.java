// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));

    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of()) {
        protected int getSignal(BlockState state, Level level, BlockPos pos, Direction d) { return 15; }
    });

    // Signals the analog output of the block that last updated it.
    public static final Block COMPARATOR = register("comparator", new Block(BlockBehaviour.Properties.of()) {
        final Map<BlockPos, Integer> out = new HashMap<>();
        // Takes the last updater's output at once, from any side; Minecraft's comparator reads its
        // back after a scheduled tick.
        protected void neighborChanged(BlockState s, Level l, BlockPos p, Block b, BlockPos from, boolean m) { out.put(p, l.getBlockState(from).getAnalogOutputSignal(l, from)); }
        protected int getSignal(BlockState s, Level l, BlockPos p, Direction d) { return out.getOrDefault(p, 0); }
    });

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
