/*
 * Holds the cassette in a cassette recorder: a one-slot inventory that takes only cassettes, exposed
 * on every side and saved with the block under "inventory".
 */
package tornezo.block;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import tornezo.init.ModBlockEntities;
import tornezo.item.CassetteItem;

public class CassetteRecorderBlockEntity extends BlockEntity {

    /** Slot 0 is the cassette a URL is recorded on. */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return stack.getItem() instanceof CassetteItem;
        }
        @Override protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public CassetteRecorderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CASSETTE_RECORDER.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.put("inventory", inventory.serializeNBT(lookup));
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        if (tag.contains("inventory")) inventory.deserializeNBT(lookup, tag.getCompound("inventory"));
    }
}
