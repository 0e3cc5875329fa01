// Stand-in for Minecraft's ServerPlayer: the server side of a player; only the launcher's player has a client.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Stand-in: the client player of the launcher's player; null for players without a client. */
    public LocalPlayer client;
    /** Stand-in: the operator permission level (the launcher's player is 4). */
    public int permissionLevel;
    /** Stand-in: for a player without a client, the payloads (decoded) and sounds (ClientLevel.SoundPlay) sent to it, in order. */
    public final List<Object> received = new ArrayList<>();
    final Set<ServerPlayer> tracking = new HashSet<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 64, 0), 0, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), this, permissionLevel);
    }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        if (client != null) client.displayClientMessage(message, actionBar);
    }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    /** Builds the menu; the launcher's player also gets the client menu, built from the extra data, and its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (client != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, client.getInventory(), buf);
            client.containerMenu = clientMenu;
            syncMenu();
            MenuScreens.openScreen((MenuType) menu.getType(), clientMenu, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    /** Stand-in: copies the open server menu's slots and carried stack to the client menu of the same id. */
    public void syncMenu() {
        AbstractContainerMenu c = client.containerMenu;
        if (c.containerId != containerMenu.containerId || c == client.inventoryMenu) return;
        for (int i = 0; i < Math.min(c.slots.size(), containerMenu.slots.size()); i++) {
            c.getSlot(i).set(containerMenu.getSlot(i).getItem().copy());
        }
        c.setCarried(containerMenu.getCarried().copy());
    }

    @Override public void closeContainer() {
        doCloseContainer();
        if (client != null) client.clientSideCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Stand-in: the player's part of a server tick: inventory ticks, and closing a menu that is no longer valid. */
    public void tick() {
        tickCount++;
        getInventory().tick();
        if (!containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }
}
