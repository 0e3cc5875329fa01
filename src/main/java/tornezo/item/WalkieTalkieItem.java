/*
 * A walkie-talkie. Its HUD and push-to-talk sounds are registered elsewhere; using the item opens
 * its menu.
 */
package tornezo.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tornezo.init.ModMenuTypes;
import tornezo.screen.PanelMenu;

public class WalkieTalkieItem extends Item {

    public WalkieTalkieItem(Properties props) {
        super(props);
    }

    /** The menu reads no extra data. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp)
            PanelMenu.open(sp, ModMenuTypes.WALKIE_TALKIE.get(), Component.translatable(getDescriptionId()), buf -> {});
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
