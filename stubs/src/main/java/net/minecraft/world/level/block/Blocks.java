// Stand-in for Minecraft's Blocks: air, and a redstone block to power things with.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.*;

public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));

    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of()) {
        @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction d) { return 15; }
    });

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
