/*
 * The player trophy, registered as player_trophy and handed out as a respawn gift. It behaves as a
 * plain item.
 */
package tornezo.item;

import net.minecraft.world.item.Item;

public class TrophyItem extends Item {

    public TrophyItem(Properties props) {
        super(props);
    }
}
