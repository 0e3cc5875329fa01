// Stand-in host: the mod with an integrated server, the launcher's player and its client.
package standin;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;

import com.mojang.authlib.*;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.*;
import net.neoforged.fml.event.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.registries.*;

public final class Host {
    private static Host current;
    public final String playerName;
    public final File gameDir;
    public final Minecraft mc;
    private final ModContainer container;
    private final Map<UUID, Inventory> saved = new HashMap<>();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;

    Host(String modClass, File gameDir, String playerName) throws Exception {
        this.gameDir = gameDir;
        this.playerName = playerName;
        current = this;
        FMLEnvironment.dist = Dist.CLIENT;
        mc = new Minecraft(gameDir);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        Class<?> main = Class.forName(modClass);
        container = new ModContainer(main.getAnnotation(Mod.class).value(), modBus);
        Constructor<?> c = main.getConstructors()[0];
        // Only the first public constructor is used, and any parameter besides IEventBus or
        // ModContainer gets Dist.CLIENT; FML rejects other parameter types.
        c.newInstance(Arrays.stream(c.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : Dist.CLIENT).toArray());
        VoicechatServerApi.loadPlugins(main);
        Blocks.AIR.asItem();
        Items.AIR.asItem();
        for (Registry<?> r : BuiltInRegistries.REGISTRY) modBus.post(new RegisterEvent(r.key(), r));
        reloadConfig();
        for (Event e : List.of(new FMLCommonSetupEvent(), new RegisterCapabilitiesEvent(), new RegisterPayloadHandlersEvent(), new FMLClientSetupEvent())) modBus.post(e);
        mc.fireClientRegistration(modBus);
        startServer();
    }

    @SuppressWarnings("unchecked")
    public void reloadConfig() throws IOException {
        for (ModConfig config : container.configs) {
            Path file = gameDir.toPath().resolve("config/" + config.getFileName());
            Map<String, ModConfigSpec.ConfigValue<Object>> values = new LinkedHashMap<>();
            for (var v : config.getSpec().getValues()) values.put(String.join(".", v.getPath()), (ModConfigSpec.ConfigValue<Object>) v);
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                // Writes defaults as flat dotted keys, not the [section] tables NeoForge writes.
                Files.write(file, values.entrySet().stream().map(e -> e.getKey() + " = " + (e.getValue().getDefault() instanceof String s ? '"' + s + '"' : e.getValue().getDefault())).toList());
            }
            String section = "";
            // Reads only [section] headers and key = value lines, not full TOML: after [client],
            // volume = 0.5 sets client.volume.
            for (String line : Files.readAllLines(file)) {
                if (line.trim().startsWith("[")) section = line.trim().replaceAll("[\\[\\]]", "") + ".";
                String[] kv = line.split("=", 2);
                var v = values.get(section + kv[0].trim());
                if (v == null || kv.length < 2) continue;
                Object d = v.getDefault();
                String t = kv[1].trim();
                v.set(d instanceof Boolean ? Boolean.valueOf(t) : d instanceof Integer ? Integer.valueOf(t) : d instanceof Double ? Double.valueOf(t) : t.replace("\"", ""));
            }
        }
    }

    private void startServer() throws IOException {
        server = new MinecraftServer(new File(gameDir, "saves/world").toPath());
        mc.setSingleplayerServer(server);
        level = server.overworld();
        server.start();
        join(playerName, true);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, RegistryAccess.EMPTY));
    }

    public ServerPlayer login(String name) { return join(name, false); }

    private ServerPlayer join(String name, boolean withClient) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer sp = new ServerPlayer(server, level, profile);
        Inventory inv = saved.remove(profile.getId());
        for (int i = 0; inv != null && i < inv.getContainerSize(); i++) sp.getInventory().setItem(i, inv.getItem(i));
        if (withClient) {
            sp.permissionLevel = 4;
            ClientLevel cl = new ClientLevel(level);
            LocalPlayer lp = new LocalPlayer(cl, profile);
            lp.setId(sp.getId());
            cl.players().add(lp);
            sp.client = mc.player = lp;
            level.client = mc.level = cl;
            player = sp;
            syncClient();
        }
        server.getPlayerList().getPlayers().add(sp);
        level.players().add(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }

    public void logout(ServerPlayer sp) {
        // Inventories survive only in this map, restored by join; Minecraft saves player data with
        // the world.
        saved.put(sp.getUUID(), sp.getInventory());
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

    public void respawn(ServerPlayer sp) {
        // Moves the same player; Minecraft's respawn replaces it with a new ServerPlayer.
        sp.setPos(0.5, 64, 0.5);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(sp, false));
    }

    public void tick() {
        server.tickServer(() -> true);
        if (player.client != null) {
            syncClient();
            mc.level.tickBlockEntities();
            player.client.tickCount++;
            player.client.getInventory().tick();
        }
        mc.runTick();
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    private void syncClient() {
        LocalPlayer lp = player.client;
        // Copies client state directly each tick instead of sending packets.
        for (int i = 0; i < lp.getInventory().getContainerSize(); i++) lp.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        lp.getInventory().selected = player.getInventory().selected;
        lp.setPos(player.position());
        lp.setShiftKeyDown(player.isShiftKeyDown());
        player.syncMenu();
        mc.level.sync(player.chunkPosition());
    }

    public int command(String line) { return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line); }

    public static void clickSlot(int containerId, int slotId, int button, ClickType type) {
        ServerPlayer sp = current.player;
        // Drops clicks for another menu but skips Minecraft's state id check.
        if (sp.containerMenu.containerId != containerId) return;
        sp.containerMenu.clicked(slotId, button, type, sp);
        sp.containerMenu.broadcastChanges();
        sp.syncMenu();
    }

    public void restartServer() {
        try {
            stop(false);
            startServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop(boolean client) throws IOException {
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) logout(p);
        server.stop();
        if (client) mc.close();
    }
}
