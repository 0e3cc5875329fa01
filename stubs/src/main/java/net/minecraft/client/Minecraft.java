// Stand-in for Minecraft 1.21.1's Minecraft: the client, with OpenAL and no window.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import org.apache.logging.log4j.LogManager;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class Minecraft {
    /** The fixed GUI size every screen is laid out and drawn at. */
    private static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** Stand-in: the player renderers by skin model, built by fireClientRegistration. */
    public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final ItemColors itemColors = new ItemColors();
    private final SoundManager soundManager = new SoundManager();
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer singleplayerServer;
    private long alDevice, alContext;

    /** Opens the OpenAL device and context as the game's sound engine does; without a device there is no sound. */
    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        alDevice = ALC10.alcOpenDevice((ByteBuffer) null);
        if (alDevice == 0L) {
            LogManager.getLogger().warn("Failed to open OpenAL device, continuing without sound");
            return;
        }
        alContext = ALC10.alcCreateContext(alDevice, (IntBuffer) null);
        ALC10.alcMakeContextCurrent(alContext);
        AL.createCapabilities(ALC.createCapabilities(alDevice));
    }

    public static Minecraft getInstance() { return instance; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(MinecraftServer server) { singleplayerServer = server; }
    public boolean isPaused() { return false; }
    public void execute(Runnable task) { tasks.add(task); }
    public ItemColors getItemColors() { return itemColors; }
    public SoundManager getSoundManager() { return soundManager; }

    public void setScreen(Screen screen) {
        if (this.screen != null && screen != this.screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Stand-in: the client registration events the game posts on the mod bus while loading. */
    public void fireClientRegistration(IEventBus modBus) {
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        modBus.post(new RegisterGuiLayersEvent(guiLayers));
        MenuScreens.init(modBus);
        EntityModelSet models = new EntityModelSet();
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(models, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(models, true));
        modBus.post(new EntityRenderersEvent.AddLayers(playerRenderers, models));
    }

    /** One client tick: queued tasks, then the tick events around the screen's tick. */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Leaves the world: ClientPlayerNetworkEvent.LoggingOut, then no screen, player or level. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setScreen(null);
        player = null;
        level = null;
    }

    /** Stand-in: draws the HUD layers (in a world) and the current screen into a new image. */
    public BufferedImage renderScreen() {
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(image);
        if (level != null) guiLayers.values().forEach(layer -> layer.render(g, DeltaTracker.ZERO));
        if (screen != null) screen.render(g, -1, -1, 0f);
        return image;
    }

    public void close() {
        if (alDevice == 0L) return;
        ALC10.alcMakeContextCurrent(0L);
        ALC10.alcDestroyContext(alContext);
        ALC10.alcCloseDevice(alDevice);
    }
}
