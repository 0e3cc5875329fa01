// Stand-in for Minecraft 1.21.1's MenuScreens: the screen for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class MenuScreens {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Stand-in: collects the screens through RegisterMenuScreensEvent on the mod bus. */
    public static void init(IEventBus modBus) { modBus.post(new RegisterMenuScreensEvent(SCREENS)); }

    /** Stand-in: shows the client menu in the screen registered for its type, as opening a menu does. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void openScreen(MenuType<T> type, T menu, Component title) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = ((ScreenConstructor<T, ?>) SCREENS.get(type)).create(menu, mc.player.getInventory(), title);
        mc.player.containerMenu = menu;
        mc.setScreen(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
