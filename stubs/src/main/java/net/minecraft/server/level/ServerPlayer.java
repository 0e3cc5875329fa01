// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

import com.mojang.authlib.*;
import io.netty.buffer.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.player.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public LocalPlayer client;
    public int permissionLevel;
    // Stand-in: payloads and sounds sent to a player without a client.
    public final List<Object> received = new ArrayList<>();
    final Set<ServerPlayer> tracking = new HashSet<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 64, 0), 0, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, serverLevel(), position(), this, permissionLevel); }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        if (client != null) client.displayClientMessage(message, actionBar);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        // There is no null check here, while Minecraft's openMenu returns an empty OptionalInt
        // when createMenu gives null.
        AbstractContainerMenu menu = containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        if (client != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            extraData.accept(buf);
            client.containerMenu = menu.getType().create(containerCounter, client.getInventory(), buf);
            syncMenu();
            MenuScreens.openScreen((MenuType) menu.getType(), client.containerMenu, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    public void syncMenu() {
        AbstractContainerMenu c = client.containerMenu;
        if (c.containerId != containerMenu.containerId || c == client.inventoryMenu) return;
        for (int i = 0; i < Math.min(c.slots.size(), containerMenu.slots.size()); i++) c.getSlot(i).set(containerMenu.getSlot(i).getItem().copy());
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

    public void tick() {
        tickCount++;
        getInventory().tick();
        if (!containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }
}
