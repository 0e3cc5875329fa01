/*
 * A case that holds up to six cassettes. Its contents live in the stack's CONTAINER data
 * component, which CassetteHolderMenu fills and writes back. Using it opens that menu for the hand
 * it is in, passing the hand ordinal to the menu's client buffer. getCassetteCount drives the
 * item's "fill" model property.
 */
package tornezo.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import tornezo.screen.CassetteHolderMenu;

public class CassetteHolderItem extends Item {

    public CassetteHolderItem(Properties props) {
        super(props);
    }

    /** Right-click opens the holder's menu for this hand (server-side). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new CassetteHolderMenu(id, inv, hand),
                    Component.translatable("item.example_radio_mod.cassette_holder")),
                    buf -> buf.writeInt(hand.ordinal()));
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.success(stack);
    }

    /** Number of non-empty stacks in the holder's CONTAINER data; 0 when it has none. */
    public static int getCassetteCount(ItemStack stack) {
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) return 0;
        int n = 0;
        for (int i = 0; i < contents.getSlots(); i++) {
            if (!contents.getStackInSlot(i).isEmpty()) n++;
        }
        return n;
    }
}
