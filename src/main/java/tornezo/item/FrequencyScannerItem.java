/*
 * A handheld frequency scanner. Its needle is the scanner_angle model property, which the client
 * computes; the item itself adds nothing to a plain item.
 */
package tornezo.item;

import net.minecraft.world.item.Item;

public class FrequencyScannerItem extends Item {

    public FrequencyScannerItem(Properties props) {
        super(props);
    }
}
