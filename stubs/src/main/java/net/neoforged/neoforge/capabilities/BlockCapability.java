// Stand-in for NeoForge's BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public final class BlockCapability<T, C> {
    final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, T>> providers = new HashMap<>();
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        // Lookup goes only by block entity type; NeoForge also checks providers registered per
        // block, so a null block entity need not give null there.
        var p = blockEntity == null ? null : providers.get(blockEntity.getType());
        return p == null ? null : p.apply(blockEntity, context);
    }
}
