/*
 * The boombox's item. Used in the air, it opens BoomboxMenu in item mode over the cassette kept in
 * the stack's CONTAINER data; a carried boombox keeps its playback in the stack's custom data, and
 * one dropped on the ground is stopped.
 */
package tornezo.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.ItemStackHandler;

import tornezo.block.BoomboxPlayback;
import tornezo.screen.BoomboxMenu;
import tornezo.util.ItemNbt;

public class BoomboxItem extends BlockItem {

    public BoomboxItem(Block block, Properties props) {
        super(block, props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            BlockPos pos = BlockPos.containing(sp.position());
            boolean repeat = getPlayback(stack).repeat;
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new BoomboxMenu(id, inv, false, pos, hand,
                    repeat, cassetteHandler(sp, hand)), stack.getHoverName()), buf -> {
                buf.writeBoolean(false);
                buf.writeBlockPos(pos);
                buf.writeInt(hand.ordinal());
                buf.writeBoolean(repeat);
            });
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /** On the ground it has left its holder: its stack says stopped, so a pick-up starts nothing. */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (getPlayback(stack).playing) setPlayback(stack, new BoomboxPlayback());
        return false;
    }

    /** Slot 0: the cassette, written back to the boombox then in that hand. */
    private static ItemStackHandler cassetteHandler(Player player, InteractionHand hand) {
        ItemStackHandler handler = new ItemStackHandler(1) {
            @Override public boolean isItemValid(int slot, ItemStack s) { return s.getItem() instanceof CassetteItem; }
            @Override protected void onContentsChanged(int slot) {
                ItemStack held = player.getItemInHand(hand);
                if (held.getItem() instanceof BoomboxItem)
                    held.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(getStackInSlot(0).copy())));
            }
        };
        handler.setStackInSlot(0, getCassette(player.getItemInHand(hand)));
        return handler;
    }

    public static ItemStack getCassette(ItemStack boombox) {
        ItemContainerContents contents = boombox.get(DataComponents.CONTAINER);
        return contents == null || contents.getSlots() == 0 ? ItemStack.EMPTY : contents.getStackInSlot(0);
    }

    public static BoomboxPlayback getPlayback(ItemStack boombox) {
        BoomboxPlayback playback = new BoomboxPlayback();
        playback.load(ItemNbt.getTag(boombox));
        return playback;
    }

    public static void setPlayback(ItemStack boombox, BoomboxPlayback playback) {
        CompoundTag tag = ItemNbt.getTag(boombox);
        playback.save(tag);
        ItemNbt.setTag(boombox, tag);
    }
}
