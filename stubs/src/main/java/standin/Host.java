// Stand-in host: the mod loaded in one JVM with an integrated server, the launcher's player and its client.
package standin;

import java.io.*;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Boot does the loader's part: buses, the client, the mod's construction, the registry, config, setup and
 * registration events, then starts the server and logs the player in. The mod is constructed once per JVM.
 */
public final class Host {
    private static Host current;
    public final String modClass;
    public final File gameDir;
    public final String playerName;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final Minecraft mc;
    public MinecraftServer server;
    public ServerLevel level;
    /** The launcher's player (operator, level 4), the one with a client. */
    public ServerPlayer player;

    Host(String modClass, File gameDir, String playerName) throws ReflectiveOperationException {
        this.modClass = modClass;
        this.gameDir = gameDir;
        this.playerName = playerName;
        current = this;
        FMLEnvironment.dist = Dist.CLIENT;
        mc = new Minecraft(gameDir);
        Class<?> main = Class.forName(modClass);
        container = new ModContainer(main.getAnnotation(Mod.class).value(), modBus);
        construct(main);
        Blocks.AIR.asItem();
        Items.AIR.asItem();
        for (Registry<?> r : BuiltInRegistries.REGISTRY) modBus.post(new RegisterEvent(r.key(), r));
        reloadConfig();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        mc.fireClientRegistration(modBus);
        startServer();
    }

    static Host current(String modClass) { return current != null && current.modClass.equals(modClass) ? current : null; }

    /** Any public constructor whose parameters are among IEventBus, ModContainer and Dist, as FML allows. */
    private void construct(Class<?> main) throws ReflectiveOperationException {
        for (Constructor<?> c : main.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? Dist.CLIENT : null;
            }
            if (List.of(args).stream().allMatch(a -> a != null)) {
                c.newInstance(args);
                return;
            }
        }
        throw new IllegalStateException(main + " has no constructor FML could call");
    }

    /** Reads each registered config from <gameDir>/config/<file>, writing the defaults when the file is missing. */
    @SuppressWarnings("unchecked")
    public void reloadConfig() {
        for (ModConfig config : container.configs) {
            Path file = gameDir.toPath().resolve("config").resolve(config.getFileName());
            List<ModConfigSpec.ConfigValue<?>> values = config.getSpec().getValues();
            try {
                if (!Files.exists(file)) {
                    Files.createDirectories(file.getParent());
                    Files.write(file, Toml.write(values));
                }
                Toml.read(Files.readAllLines(file), values);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void startServer() {
        server = new MinecraftServer(new File(gameDir, "saves/world").toPath());
        mc.setSingleplayerServer(server);
        level = server.overworld();
        server.start();
        join(playerName, true);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, RegistryAccess.EMPTY));
    }

    private ServerPlayer join(String name, boolean withClient) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer sp = new ServerPlayer(server, level, profile);
        if (withClient) {
            sp.permissionLevel = 4;
            ClientLevel cl = new ClientLevel(level);
            LocalPlayer lp = new LocalPlayer(cl, profile);
            lp.setId(sp.getId());
            cl.players().add(lp);
            sp.client = lp;
            level.client = cl;
            mc.level = cl;
            mc.player = lp;
            player = sp;
            syncClient();
        }
        server.getPlayerList().getPlayers().add(sp);
        level.players().add(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }

    /** A second player, server only: what it is sent collects in its received list. */
    public ServerPlayer login(String name) { return join(name, false); }

    /** The client (if any) disconnects first, as in the game; then the server side logs the player out. */
    public void logout(ServerPlayer sp) {
        if (sp.client != null) {
            mc.disconnect();
            sp.serverLevel().client = null;
            sp.client = null;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
        sp.doCloseContainer();
        server.getPlayerList().getPlayers().remove(sp);
        sp.serverLevel().players().remove(sp);
    }

    /** Puts the player back at the spawn point and posts PlayerRespawnEvent (the same player object is kept). */
    public void respawn(ServerPlayer sp) {
        sp.setPos(0.5, 64, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(sp, false));
    }

    /** One server tick, then the client follows: inventory, open menu, chunks, client tickers, and Minecraft.runTick. */
    public void tick() {
        server.tickServer(() -> true);
        if (player != null && player.client != null) {
            syncClient();
            mc.level.tickBlockEntities();
            player.client.tickCount++;
            player.client.getInventory().tick();
        }
        mc.runTick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    private void syncClient() {
        LocalPlayer lp = player.client;
        for (int i = 0; i < lp.getInventory().getContainerSize(); i++) lp.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        lp.getInventory().selected = player.getInventory().selected;
        lp.setPos(player.position());
        lp.setShiftKeyDown(player.isShiftKeyDown());
        player.syncMenu();
        mc.level.sync(player.chunkPosition());
    }

    /** Runs a command line (with or without its slash) as the launcher's player; returns its result, 0 on failure. */
    public int command(String line) { return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line); }

    public void chat(String line) {
        Component message = Component.literal("<" + player.getGameProfile().getName() + "> " + line);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) p.sendSystemMessage(message);
    }

    /** A slot click on the client's open menu reaches the server menu; the client menu then shows the result. */
    public static void clickSlot(int containerId, int slotId, int button, ClickType type) {
        ServerPlayer sp = current.player;
        if (sp.containerMenu.containerId != containerId) return;
        sp.containerMenu.clicked(slotId, button, type, sp);
        sp.containerMenu.broadcastChanges();
        sp.syncMenu();
    }

    /** Logs everyone out, saves and stops the server, then starts it again on the same world with the launcher's player. */
    public void restartServer() {
        stopServer();
        startServer();
    }

    private void stopServer() {
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) logout(p);
        server.stop();
    }

    /** Logs out, stops the server (saving the world) and closes the client's OpenAL. */
    public void stop() {
        stopServer();
        mc.close();
    }
}
