// Stand-in for Minecraft's Minecraft: the client, with OpenAL and no window.
package net.minecraft.client;

import java.awt.image.*;
import java.io.*;
import java.nio.*;
import java.util.*;
import java.util.concurrent.*;

import net.minecraft.client.color.item.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.particle.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.entity.player.*;
import net.minecraft.client.resources.*;
import net.minecraft.client.sounds.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import org.lwjgl.openal.*;

public class Minecraft {
    private static final int W = 427, H = 240;
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final ItemColors itemColors = new ItemColors();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer server;
    private long device, context;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        if ((device = ALC10.alcOpenDevice((ByteBuffer) null)) == 0L) return;
        ALC10.alcMakeContextCurrent(context = ALC10.alcCreateContext(device, (IntBuffer) null));
        AL.createCapabilities(ALC.createCapabilities(device));
    }

    public static Minecraft getInstance() { return instance; }
    public MinecraftServer getSingleplayerServer() { return server; }
    public void setSingleplayerServer(MinecraftServer server) { this.server = server; }
    /**
     * Never paused, unlike Minecraft, which pauses single-player while a pausing screen is open.
     */
    public boolean isPaused() { return false; }
    public void execute(Runnable task) { tasks.add(task); }
    public ItemColors getItemColors() { return itemColors; }
    /**
     * A new SoundManager on every call, unlike Minecraft, which keeps one.
     */
    public SoundManager getSoundManager() { return new SoundManager(); }

    public void setScreen(Screen s) {
        if (screen != null && s != screen) screen.removed();
        // Screens always start at 427 by 240, where Minecraft uses the window's scaled size.
        if ((screen = s) != null) s.init(this, W, H);
    }

    public void fireClientRegistration(IEventBus bus) {
        for (Event e : List.of(new RegisterColorHandlersEvent.Item(), new RegisterParticleProvidersEvent(), new RegisterGuiLayersEvent(), new RegisterMenuScreensEvent())) bus.post(e);
        for (PlayerSkin.Model m : PlayerSkin.Model.values()) playerRenderers.put(m, new PlayerRenderer());
        bus.post(new EntityRenderersEvent.AddLayers());
    }

    public void runTick() {
        for (Runnable t; (t = tasks.poll()) != null; ) t.run();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setScreen(null);
        player = null;
        level = null;
    }

    public BufferedImage renderScreen() {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(image);
        if (level != null) guiLayers.values().forEach(l -> l.render(g, DeltaTracker.ZERO));
        if (screen != null) screen.render(g, -1, -1, 0);
        return image;
    }

    public void close() {
        if (device == 0L) return;
        ALC10.alcMakeContextCurrent(0L);
        ALC10.alcDestroyContext(context);
        ALC10.alcCloseDevice(device);
    }
}
