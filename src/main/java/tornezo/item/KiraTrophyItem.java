/*
 * A trophy handed out as a respawn gift (TorneZo plays its sound when it is given). It behaves as a
 * plain item.
 */
package tornezo.item;

import net.minecraft.world.item.Item;

public class KiraTrophyItem extends Item {

    public KiraTrophyItem(Properties props) {
        super(props);
    }
}
