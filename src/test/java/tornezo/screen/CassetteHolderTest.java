/*
 * Tests the cassette holder item: filling it through its menu and reading its fill item property,
 * and the menu stopping a swap key from moving another holder into the open holder's hand.
 * fillAfterAdding opens the off-hand holder on client and server as a player would, quick-moves n
 * hotbar cassettes in, closes it and reads fill, while shown records how many of its six slots
 * were already filled on opening.
 */
package tornezo.screen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import standin.Host;
import tornezo.TestHost;
import tornezo.init.ModItems;

class CassetteHolderTest {
    private final Host host = TestHost.host();
    /** How many cassettes the holder's slots showed when it opened. */
    private int shown;

    /** Opens the off-hand holder as the player does, shift-clicks n cassettes in, closes it and reads its fill. */
    private float fillAfterAdding(int n) {
        for (int i = 0; i < n; i++) host.player.getInventory().items.set(i, new ItemStack(ModItems.CASSETTE.get()));
        host.tick();
        ModItems.CASSETTE_HOLDER.get().use(host.mc.level, host.mc.player, InteractionHand.OFF_HAND);
        // Both sides use the item, as a real click does, so the client's menu matches the
        // server's.
        ModItems.CASSETTE_HOLDER.get().use(host.level, host.player, InteractionHand.OFF_HAND);
        var menu = host.mc.player.containerMenu;
        shown = (int) menu.slots.subList(0, 6).stream().filter(s -> s.hasItem()).count();
        // With the holder's 6 slots followed by 27 main inventory slots, hotbar slot i sits at
        // menu index 33 + i.
        for (int i = 0; i < n; i++) Host.clickSlot(menu.containerId, 33 + i, 0, ClickType.QUICK_MOVE);
        host.mc.screen.keyPressed(256, 0, 0);
        host.tick();
        ItemStack held = host.mc.player.getItemInHand(InteractionHand.OFF_HAND);
        return ItemProperties.getProperty(held, ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "fill"))
                .call(held, host.mc.level, host.mc.player, 0);
    }

    @Test
    void cassettesStayInTheHolderAcrossReopeningAndSetItsFill() {
        host.player.getInventory().offhand.set(0, new ItemStack(ModItems.CASSETTE_HOLDER.get()));
        assertEquals(0f, fillAfterAdding(0));
        // Two cassettes give a fill of 0.5; reopening with none added keeps them, with shown at 2,
        // and four more bring the fill to 1.
        assertEquals(0.5f, fillAfterAdding(2));
        assertEquals(0.5f, fillAfterAdding(0));
        assertEquals(2, shown);
        assertEquals(1f, fillAfterAdding(4));
        host.player.getInventory().offhand.set(0, ItemStack.EMPTY);
    }

    @Test
    void noSwapKeyPutsAnotherHolderInTheOpenHoldersHand() {
        var inv = host.player.getInventory();
        ItemStack holder = new ItemStack(ModItems.CASSETTE_HOLDER.get());
        inv.items.set(inv.selected, holder);
        inv.items.set(9, new ItemStack(ModItems.CASSETTE_HOLDER.get()));
        ModItems.CASSETTE_HOLDER.get().use(host.level, host.player, InteractionHand.MAIN_HAND);
        // Menu slot 6 is inventory slot 9, which holds the second holder; swapping it with the
        // selected hotbar slot must leave the open holder in place.
        Host.clickSlot(host.player.containerMenu.containerId, 6, inv.selected, ClickType.SWAP);
        assertSame(holder, host.player.getItemInHand(InteractionHand.MAIN_HAND));
        host.mc.screen.keyPressed(256, 0, 0);
        inv.items.set(inv.selected, ItemStack.EMPTY);
        inv.items.set(9, ItemStack.EMPTY);
    }
}
