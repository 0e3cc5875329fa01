/*
 * Wires up the mod's client side. init applies the native audio libraries if they are installed,
 * sets cutout render layers and registers item model properties. registerModBusEvents hooks the
 * mod-bus listeners for item tints, particles, HUD overlays, menu screens and player render
 * layers. Registering the class on the game event bus activates its static @SubscribeEvent
 * handlers: each client tick drives RadioAudioManager, logout stops all audio, and screen init
 * events add a title-screen button, a sound-options volume slider and a one-time setup prompt. The
 * only state shared between calls is the setupPromptShown flag.
 */
package tornezo.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import tornezo.audio.RadioAudioManager;
import tornezo.client.audio.NativeAudioLibs;
import tornezo.client.audio.YoutubeAudioLibs;
import tornezo.client.particle.RadioPulseParticle;
import tornezo.client.screen.LibIconButton;
import tornezo.client.screen.NativeSetupScreen;
import tornezo.init.ModBlocks;
import tornezo.init.ModItems;
import tornezo.init.ModMenuTypes;
import tornezo.init.ModParticles;
import tornezo.item.PhoneNumberPaperItem;
import tornezo.screen.BandConverterScreen;
import tornezo.screen.BoomboxScreen;
import tornezo.screen.CassetteHolderScreen;
import tornezo.screen.CassetteRecorderScreen;
import tornezo.screen.CellphoneScreen;
import tornezo.screen.InterdimRetranslatorScreen;
import tornezo.screen.LoudspeakerScreen;
import tornezo.screen.MegaphoneScreen;
import tornezo.screen.MicrophoneScreen;
import tornezo.screen.PhonePaperScreen;
import tornezo.screen.RadioReceiverScreen;
import tornezo.screen.RadioScreen;
import tornezo.screen.RadioStationScreen;
import tornezo.screen.RadioTransmitterScreen;
import tornezo.screen.RedstoneDynamicScreen;
import tornezo.screen.SmartRadioTowerScreen;
import tornezo.screen.TelephoneScreen;
import tornezo.screen.TransmitterPlaylistScreen;
import tornezo.screen.WalkieTalkieScreen;

/**
 * Registrations that only exist on the client.
 */
@OnlyIn(Dist.CLIENT)
public class ClientSetup {

    // Whether we've prompted this session. It only gates re-showing once per
    // play session; the prompt itself is suppressed once both libraries are
    // installed.
    private static boolean setupPromptShown = false;

    public static void init() {
        NeoForge.EVENT_BUS.register(ClientSetup.class);
        NativeAudioLibs.applyIfInstalled();

        // Cutout-render the blocks whose models carry transparent texture
        // pixels.
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.BOOMBOX.get(), RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.RADIO_RECEIVER.get(), RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.RADIO_TOWER.get(), RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.SMART_RADIO_TOWER.get(), RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.INTERDIM_RETRANSLATOR.get(), RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.BAND_CONVERTER.get(), RenderType.cutout());

        // Cassette Holder fill level: 0.5 while partly filled, 1.0 at six or
        // more cassettes, 0.0 when empty.
        ItemProperties.register(ModItems.CASSETTE_HOLDER.get(),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "fill"),
                (stack, level, entity, seed) -> {
                    // The checks run from the highest threshold down, so a count of 6 or 9 returns
                    // 1.0 before the n > 0 test is reached. A count of 3 gives 0.5, and 0 or any
                    // negative count falls through to 0.0.
                    int n = tornezo.item.CassetteHolderItem.getCassetteCount(stack);
                    if (n >= 6) return 1.0f;
                    if (n > 0) return 0.5f;
                    return 0.0f;
                });

        // Frequency Scanner needle angle.
        ItemProperties.register(ModItems.FREQUENCY_SCANNER.get(),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "scanner_angle"),
                new ScannerCompassPredicate());

        // Phone Number Paper: 1.0 once opened, 0.0 otherwise.
        ItemProperties.register(ModItems.PHONE_NUMBER_PAPER.get(),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "opened"),
                (stack, level, entity, seed) -> PhoneNumberPaperItem.isOpened(stack) ? 1.0f : 0.0f);
    }

    public static void registerModBusEvents(IEventBus modBus) {
        // Must be given the mod event bus, not NeoForge.EVENT_BUS, because color handler,
        // particle, overlay, menu screen and layer registration events are fired there during
        // loading.
        modBus.addListener(ClientSetup::registerItemColors);
        modBus.addListener(ClientSetup::registerParticleProviders);
        modBus.addListener(ScannerHudOverlay::register);
        modBus.addListener(WalkieHudOverlay::register);
        modBus.addListener(ClientSetup::registerScreens);
        // Install the Glaiden cape layer and replace the vanilla elytra layer
        // on every player skin renderer.
        modBus.addListener((net.neoforged.neoforge.client.event.EntityRenderersEvent.AddLayers event) -> {
            // getSkin can return a renderer that is not a PlayerRenderer, so the instanceof check
            // skips those. Each matching skin renderer gets the cape layer and the elytra
            // replacement exactly once per AddLayers event.
            for (var model : event.getSkins()) {
                net.minecraft.client.renderer.entity.EntityRenderer renderer = event.getSkin(model);
                if (renderer instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer pr) {
                    tornezo.client.cape.GlaidenCapeLayer.install(pr);
                    tornezo.client.cape.GlaidenElytraLayer.replaceVanilla(pr, event.getEntityModels());
                }
            }
        });
    }

    /**
     * Runs from RegisterMenuScreensEvent, which registerModBusEvents subscribes on the mod bus.
     * Each menu type is paired with the constructor of the screen that shows it on the client.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.RADIO.get(), RadioScreen::new);
        event.register(ModMenuTypes.BOOMBOX.get(), BoomboxScreen::new);
        event.register(ModMenuTypes.CASSETTE_RECORDER.get(), CassetteRecorderScreen::new);
        event.register(ModMenuTypes.CASSETTE_HOLDER.get(), CassetteHolderScreen::new);
        event.register(ModMenuTypes.REDSTONE_DYNAMIC.get(), RedstoneDynamicScreen::new);
        event.register(ModMenuTypes.RADIO_TRANSMITTER.get(), RadioTransmitterScreen::new);
        event.register(ModMenuTypes.RADIO_RECEIVER.get(), RadioReceiverScreen::new);
        event.register(ModMenuTypes.SMART_RADIO_TOWER.get(), SmartRadioTowerScreen::new);
        event.register(ModMenuTypes.INTERDIM_RETRANSLATOR.get(), InterdimRetranslatorScreen::new);
        event.register(ModMenuTypes.BAND_CONVERTER.get(), BandConverterScreen::new);
        event.register(ModMenuTypes.TRANSMITTER_PLAYLIST.get(), TransmitterPlaylistScreen::new);
        event.register(ModMenuTypes.WALKIE_TALKIE.get(), WalkieTalkieScreen::new);
        event.register(ModMenuTypes.MEGAPHONE.get(), MegaphoneScreen::new);
        event.register(ModMenuTypes.LOUDSPEAKER.get(), LoudspeakerScreen::new);
        event.register(ModMenuTypes.TELEPHONE.get(), TelephoneScreen::new);
        event.register(ModMenuTypes.RADIO_STATION.get(), RadioStationScreen::new);
        event.register(ModMenuTypes.CELLPHONE.get(), CellphoneScreen::new);
        event.register(ModMenuTypes.MICROPHONE.get(), MicrophoneScreen::new);
        event.register(ModMenuTypes.PHONE_PAPER.get(), PhonePaperScreen::new);
    }

    private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands the provider the sprite set loaded for RADIO_PULSE, so the
        // particle can pick its textures from it.
        event.registerSpriteSet(ModParticles.RADIO_PULSE.get(), RadioPulseParticle.Provider::new);
    }

    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Tint layer 0 of the coloured cassette with its
        // DataComponents.DYED_COLOR value. Other layers and cassettes
        // without a colour set stay untinted (-1).
        event.register((stack, tintIndex) -> {
            if (tintIndex == 0) {
                DyedItemColor c = stack.get(DataComponents.DYED_COLOR);
                // OR-ing 0xFF000000 forces full alpha onto the 24-bit dye value, so rgb 0x3366CC
                // becomes 0xFF3366CC. The fallback -1 is 0xFFFFFFFF, opaque white, which leaves
                // the texture colours unchanged.
                if (c != null) return 0xFF000000 | c.rgb();
            }
            return -1;
        }, ModItems.CASSETTE_COLORED.get());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Subscribes to the Post phase, so the audio manager advances once per client tick, after
        // that tick's game logic.
        RadioAudioManager.tick();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Stops every playing source when the player leaves a world or server, so no radio audio
        // carries over into the menus.
        RadioAudioManager.stopAll();
    }

    // Title-screen button in the top-left corner that opens the native
    // libraries setup screen.
    @SubscribeEvent
    public static void onTitleButtons(ScreenEvent.Init.Post event) {
        // The pattern variable keeps the TitleScreen so it can be passed to NativeSetupScreen as
        // the screen it was opened from.
        if (!(event.getScreen() instanceof TitleScreen title)) return;
        // Places the button at x 4, y 4. Clicking it swaps the current screen for a new
        // NativeSetupScreen each time.
        LibIconButton btn = new LibIconButton(4, 4, 32, b ->
                Minecraft.getInstance().setScreen(new NativeSetupScreen(title)));
        // Init.Post fires on every screen (re)initialisation, including window resizes, which
        // rebuild the widget list. The button is therefore re-added each time rather than once.
        event.addListener(btn);
    }

    // Inject the mod volume slider into the sound options screen's options
    // list and move it up to the second row.
    @SubscribeEvent
    public static void onSoundOptions(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof net.minecraft.client.gui.screens.options.SoundOptionsScreen)) return;
        for (net.minecraft.client.gui.components.events.GuiEventListener child : event.getScreen().children()) {
            // Only the first OptionsList among the screen's children receives the slider. The
            // break below stops the loop so it is added once per init.
            if (!(child instanceof net.minecraft.client.gui.components.OptionsList list)) continue;
            list.addBig(makeModVolumeOption());
            // Move the new entry to index 1.
            java.util.List entries = list.children();
            if (entries.size() > 1) {
                // addBig appends the slider as the last row, and this moves it to index 1. For
                // example, rows [A, B, C, Slider] become [A, Slider, B, C]. With a single row the
                // slider stays where it is.
                entries.add(1, entries.remove(entries.size() - 1));
            }
            break;
        }
    }

    // Builds the mod volume slider, displayed as "<name>: <percent>%".
    // Changes are passed on to ModAudioVolume.
    private static OptionInstance<Double> makeModVolumeOption() {
        // The label rounds the fraction to a percentage: 0.456 gives 46, shown as "caption: 46%".
        // UnitDouble keeps values in 0.0–1.0. The initial value is read from ModAudioVolume each
        // time the option is built, so the slider reflects the stored volume. Every change is
        // narrowed to float before being stored.
        return new OptionInstance<>(
                "options.glaidens_radio_mod.mod_volume",
                OptionInstance.noTooltip(),
                (caption, value) -> Component.literal(caption.getString() + ": "
                        + (int) Math.round(value * 100.0) + "%"),
                OptionInstance.UnitDouble.INSTANCE,
                (double) tornezo.client.audio.ModAudioVolume.get(),
                v -> tornezo.client.audio.ModAudioVolume.set(v.floatValue()));
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // The flag is set before the deferred task runs, so later screen inits bail out here even
        // if that task ends up opening nothing.
        if (setupPromptShown) return;

        Minecraft mc = Minecraft.getInstance();
        // A non-null level means a world is loaded, so the prompt only appears on menu screens.
        if (mc.level != null) return; // ignore in-world

        // Don't open the setup screen over itself
        if (event.getScreen() instanceof NativeSetupScreen) return;

        // When both libraries are present the method returns without setting the flag, so this
        // check simply repeats on every later menu screen init.
        if (NativeAudioLibs.isInstalled() && YoutubeAudioLibs.isInstalled()) return;

        setupPromptShown = true;
        // Opening the screen is deferred to the main thread's task queue instead of happening
        // inside the current screen's init. The condition is checked again because a world may
        // have loaded or the screen may have changed by then. The screen showing at that moment
        // becomes the setup screen's parent.
        mc.execute(() -> {
            if (mc.level == null && mc.screen != null
                    && !(mc.screen instanceof NativeSetupScreen)) {
                mc.setScreen(new NativeSetupScreen(mc.screen));
            }
        });
    }
}
