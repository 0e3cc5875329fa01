// Stand-in for Minecraft's LocalPlayer: its messages print on stdout.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        System.out.println(messages.get(messages.size() - 1));
    }

    @Override public void closeContainer() {
        ServerPlayer sp = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(getUUID());
        if (sp != null) sp.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
