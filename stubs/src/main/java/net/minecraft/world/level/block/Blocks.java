// Stand-in for Minecraft's Blocks: air, a redstone block to power things with, and a comparator.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));

    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of()) {
        @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction d) { return 15; }
    });

    /** Gives as its signal the analog output of the block that last updated it. */
    public static final Block COMPARATOR = register("comparator", new Block(BlockBehaviour.Properties.of()) {
        final Map<BlockPos, Integer> out = new HashMap<>();
        @Override protected void neighborChanged(BlockState s, Level l, BlockPos p, Block b, BlockPos from, boolean m) { out.put(p, l.getBlockState(from).getAnalogOutputSignal(l, from)); }
        @Override protected int getSignal(BlockState s, BlockGetter l, BlockPos p, Direction d) { return out.getOrDefault(p, 0); }
    });

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
