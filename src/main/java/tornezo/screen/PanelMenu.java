/*
 * A menu without slots: the server keeps nothing in it, so it is always valid and shift-clicks
 * move nothing. open opens one for a player.
 */
package tornezo.screen;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class PanelMenu extends AbstractContainerMenu {

    protected PanelMenu(MenuType<?> type, int id) {
        super(type, id);
    }

    /** Both the server's menu and the client's are built by the type from the extra data data writes. */
    public static void open(ServerPlayer sp, MenuType<?> type, Component title, Consumer<RegistryFriendlyByteBuf> data) {
        sp.openMenu(new SimpleMenuProvider((id, inv, p) -> {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), sp.level().registryAccess());
            data.accept(buf);
            return type.create(id, inv, buf);
        }, title), data);
    }

    @Override
    public boolean stillValid(Player p) { return true; }

    @Override
    public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
}
