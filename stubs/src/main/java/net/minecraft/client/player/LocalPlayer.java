// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.server.*;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        // Also prints to standard output.
        System.out.println(messages.get(messages.size() - 1));
    }

    @Override public void closeContainer() {
        // Closes the server menu directly, not via Minecraft's close packet.
        ServerPlayer sp = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(getUUID());
        if (sp != null) sp.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
