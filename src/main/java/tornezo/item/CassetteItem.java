/*
 * A cassette: one item that carries a single audio URL in its stack data, under the "url" key.
 * Boombox, redstone player, transmitter and cellphone slots accept any stack whose item is a
 * CassetteItem and read the URL through getUrl, where an empty string means a blank cassette.
 */
package tornezo.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tornezo.util.ItemNbt;

public class CassetteItem extends Item {

    /** Key under which the URL string is stored in the stack data. */
    private static final String KEY_URL = "url";

    public CassetteItem(Properties props) {
        super(props);
    }

    /** The recorded URL; never null, "" when nothing is recorded. */
    public static String getUrl(ItemStack stack) {
        return ItemNbt.getString(stack, KEY_URL);
    }

    /** Records a URL on the cassette, replacing any earlier one. */
    public static void setUrl(ItemStack stack, String url) {
        ItemNbt.putString(stack, KEY_URL, url);
    }
}
