// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
    public Block getBlock() { return block; }
    public String getDescriptionId() { return block.getDescriptionId(); }

    // Places the block against the clicked face; its block entity takes the stack's components.
    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        ItemStack stack = context.getItemInHand();
        // Only air counts as free here; Minecraft also places into replaceable blocks such as tall
        // grass.
        if (!level.getBlockState(pos).is(Blocks.AIR) || !level.setBlock(pos, block.defaultBlockState(), 11)) return InteractionResult.PASS;
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) be.applyComponentsFromItemStack(stack);
        // Consumed even in creative mode, unlike Minecraft.
        stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
