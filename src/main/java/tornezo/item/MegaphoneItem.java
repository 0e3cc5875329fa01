/*
 * Implements a push-to-talk megaphone whose volume level, clamped to 0..1, lives in the item
 * stack's data. A plain right-click starts using the item. On the client it also sends a press
 * packet with the hand and the stack's level, and records the talking state locally. Releasing the
 * button fires releaseUsing, which sends the matching release packet. Shift + right-click instead
 * opens a menu on the server, and the hand and current level go both to the server-side menu and,
 * through the extra buffer, to the client.
 */
package tornezo.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.network.RadioNetwork;
import tornezo.screen.MegaphoneMenu;
import tornezo.util.ItemNbt;
import tornezo.voice.MegaphoneClientState;

/**
 * Megaphone — the voice broadcasts ONLY while the player holds right-click
 * ("push to talk"); releasing the button stops the broadcast.
 * <p>
 * Shift + right-click opens the config GUI with the volume level.
 * The level is stored in the item stack and sent with every PTT press.
 */
public class MegaphoneItem extends Item {

    /**
     * Key under which the level float is stored in the stack data.
     */
    private static final String NBT_LEVEL = "megaphone_level";
    /** Default strength when the megaphone has never been configured. */
    public static final float DEFAULT_LEVEL = 0.5f;

    public MegaphoneItem(Properties props) {
        // Forces a stack size of one, whatever the caller's properties say.
        super(props.stacksTo(1));
    }

    public static float getLevel(ItemStack stack) {
        // Clamps whatever is stored into 0..1, so a stored 1.7 reads as 1.0 and -0.2 reads as 0.0.
        // An unset stack reads as DEFAULT_LEVEL.
        return Math.max(0f, Math.min(1f, ItemNbt.getFloat(stack, NBT_LEVEL, DEFAULT_LEVEL)));
    }

    public static void setLevel(ItemStack stack, float level) {
        // Clamps before writing, so callers may pass any float.
        ItemNbt.putFloat(stack, NBT_LEVEL, Math.max(0f, Math.min(1f, level)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Shift + right-click → open the config GUI
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
                // Hand and level are captured as finals before the anonymous provider, so the menu
                // gets the values seen at the click. The buffer lambda writes them in this order,
                // int then float.
                final int handOrd = hand.ordinal();
                final float levelValue = getLevel(stack);
                serverPlayer.openMenu(new MenuProvider() {
                    @Override public Component getDisplayName() {
                        return Component.translatable("item.glaidens_radio_mod.megaphone");
                    }

                    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                        return new MegaphoneMenu(id, inv, handOrd, levelValue);
                    }
                }, buf -> { buf.writeInt(handOrd); buf.writeFloat(levelValue); });
            }
            // Returns before startUsingItem, so opening the GUI never starts a broadcast. The
            // result is success on the client and consume on the server.
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // Right-click starts talking: the server gets a press packet with the
        // level set in the GUI.
        player.startUsingItem(hand);
        // startUsingItem above runs on both sides, so the use is tracked and releaseUsing fires
        // when the button is let go. The packet and the local state change are sent only from the
        // client.
        if (level.isClientSide) {
            PacketDistributor.sendToServer(new RadioNetwork.C2SMegaphonePtt(hand.ordinal(), true, getLevel(stack)));
            MegaphoneClientState.set(true, getLevel(stack));
        }
        return InteractionResultHolder.consume(stack);
    }

    /** Releasing the button stops talking. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.isClientSide && entity instanceof Player) {
            // The release packet carries only the false flag; hand and level are sent as zero.
            PacketDistributor.sendToServer(new RadioNetwork.C2SMegaphonePtt(0, false, 0f));
            MegaphoneClientState.set(false, 0f);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is one hour at 20 ticks per second, so in practice the use lasts for as long
        // as the button is held.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // No hand animation plays while talking.
        return UseAnim.NONE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Shows the level as a whole percentage: 0.5 becomes 50 and 0.333 becomes 33.
        tooltip.add(Component.translatable("tooltip.glaidens_radio_mod.megaphone.volume",
                Math.round(getLevel(stack) * 100)).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.glaidens_radio_mod.megaphone.usage")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
