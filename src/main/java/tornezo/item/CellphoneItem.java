/*
 * A cellphone that keeps two audio URLs in its stack data: a custom ringtone under "ringtone_url"
 * and custom waiting music under "waiting_url". CellphoneMenu shows each URL as a cassette in a
 * slot (buildCassette) and writes the slots back through storeUrl, so a URL goes in and out of the
 * phone on a cassette.
 */
package tornezo.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModItems;
import tornezo.util.ItemNbt;

public class CellphoneItem extends Item {

    /** Stack data keys of the two URLs; CellphoneMenu passes the same strings to storeUrl. */
    private static final String KEY_RINGTONE = "ringtone_url";
    private static final String KEY_WAITING = "waiting_url";

    public CellphoneItem(Properties props) {
        super(props);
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
