/*
 * A cellphone that keeps its number and two audio URLs in its stack data: a custom ringtone under
 * "ringtone_url" and custom waiting music under "waiting_url". The first use gives the phone a free
 * number of at most six digits; every use tells TelephoneRegistry that the user holds that number
 * and opens CellphoneMenu with the number and the hand. CellphoneMenu shows each URL as a cassette
 * in a slot (buildCassette) and writes the slots back through storeUrl, so a URL goes in and out
 * of the phone on a cassette.
 */
package tornezo.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tornezo.init.ModItems;
import tornezo.screen.CellphoneMenu;
import tornezo.telephone.TelephoneRegistry;
import tornezo.util.ItemNbt;

public class CellphoneItem extends Item {

    /** Stack data keys of the two URLs; CellphoneMenu passes the same strings to storeUrl. */
    private static final String KEY_RINGTONE = "ringtone_url";
    private static final String KEY_WAITING = "waiting_url";
    private static final String KEY_NUMBER = "number";

    public CellphoneItem(Properties props) {
        super(props);
    }

    /** The phone's number, "" until its first use. */
    public static String getNumber(ItemStack phone) {
        return ItemNbt.getString(phone, KEY_NUMBER);
    }

    /** The phone with this number anywhere in the player's inventory, EMPTY when none. */
    public static ItemStack find(Player player, String number) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.getItem() instanceof CellphoneItem && getNumber(s).equals(number)) return s;
        }
        return ItemStack.EMPTY;
    }

    /** Right-click numbers the phone if needed and opens its menu (server-side). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            String number = getNumber(stack);
            if (number.isEmpty()) {
                number = TelephoneRegistry.freeNumber(sp.getRandom());
                ItemNbt.putString(stack, KEY_NUMBER, number);
            }
            TelephoneRegistry.bind(number, sp.getUUID());
            final String own = number;
            final int handOrd = hand.ordinal();
            sp.openMenu(new MenuProvider() {
                @Override public Component getDisplayName() { return stack.getHoverName(); }

                @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    return new CellphoneMenu(id, inv, own, handOrd);
                }
            }, buf -> { buf.writeUtf(own); buf.writeInt(handOrd); });
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.success(stack);
    }

    /** The custom ringtone URL, "" when none is set. */
    public static String getRingtoneUrl(ItemStack phone) {
        return ItemNbt.getString(phone, KEY_RINGTONE);
    }

    /** The custom waiting-music URL, "" when none is set. */
    public static String getWaitingUrl(ItemStack phone) {
        return ItemNbt.getString(phone, KEY_WAITING);
    }

    /** A plain cassette carrying the URL, or EMPTY for "" so the slot stays free. */
    public static ItemStack buildCassette(String url) {
        if (url.isEmpty()) return ItemStack.EMPTY;
        ItemStack cassette = new ItemStack(ModItems.CASSETTE.get());
        CassetteItem.setUrl(cassette, url);
        return cassette;
    }

    /** Writes the cassette's URL under key, or "" when the slot holds no cassette. */
    public static void storeUrl(ItemStack phone, ItemStack cassette, String key) {
        String url = cassette.getItem() instanceof CassetteItem ? CassetteItem.getUrl(cassette) : "";
        ItemNbt.putString(phone, key, url);
    }
}
