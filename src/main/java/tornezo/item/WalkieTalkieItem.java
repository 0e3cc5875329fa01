/*
 * A walkie-talkie. Its menu, HUD and push-to-talk sounds are registered elsewhere; the item itself
 * behaves as a plain item.
 */
package tornezo.item;

import net.minecraft.world.item.Item;

public class WalkieTalkieItem extends Item {

    public WalkieTalkieItem(Properties props) {
        super(props);
    }
}
