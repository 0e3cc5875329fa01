/*
 * Connects the mod to the NeoForge lifecycle. The constructor registers the deferred registries,
 * the config and the mod-bus listeners, then adds game-bus listeners for server ticks, server
 * start and stop, level loads and player join, leave, respawn, tracking and dimension changes.
 * Almost every listener body runs inside guard, which catches any Throwable and reports it through
 * logGuard. logGuard uses the shared lastGuardLog map to log each label at most once every ten
 * seconds, so a failing subsystem skips its step without propagating out of the event. Tick work
 * is staggered by the server tick count, and stopping the server resets the in-memory managers so
 * that state does not carry into the next world.
 */
package tornezo;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tornezo.block.AudioLoudnessManager;
import tornezo.block.BoomboxBlockEntity;
import tornezo.block.CassetteRecorderBlockEntity;
import tornezo.block.RadioTransmitterBlockEntity;
import tornezo.block.RedstoneDynamicBlockEntity;
import tornezo.cape.GlaidenCape;
import tornezo.client.ClientSetup;
import tornezo.command.RadioCommand;
import tornezo.config.RadioModConfig;
import tornezo.init.ModBlockEntities;
import tornezo.init.ModBlocks;
import tornezo.init.ModCreativeTabs;
import tornezo.init.ModItems;
import tornezo.init.ModMenuTypes;
import tornezo.init.ModParticles;
import tornezo.init.ModRecipes;
import tornezo.init.ModSounds;
import tornezo.network.CellphoneFakeDialTracker;
import tornezo.network.CellphoneRingtoneManager;
import tornezo.network.CellphoneServerLogic;
import tornezo.network.RadioNetwork;
import tornezo.radio.RadioConfig;
import tornezo.radio.RadioFrequencyManager;
import tornezo.telephone.TelephoneCallManager;
import tornezo.telephone.TelephoneRegistry;
import tornezo.voice.ConverterManager;
import tornezo.voice.MegaphoneManager;
import tornezo.voice.MicrophoneManager;
import tornezo.voice.RadioStationManager;
import tornezo.voice.RadioStationRegistry;
import tornezo.voice.RadioVoicechatPlugin;
import tornezo.voice.SubLevelVoiceBridge;
import tornezo.voice.WalkieTalkieManager;

@Mod(TorneZo.MOD_ID)
public class TorneZo {
    public static final String MOD_ID = "ardents_radio_mod";

    /** Logger for guarded (non-fatal) failures */
    private static final Logger LOG = LogManager.getLogger("TorneZo");

    /** Last guarded-failure log time per site (ms) - throttles the console */
    private static final java.util.Map<String, Long> lastGuardLog = new ConcurrentHashMap<>();

    /** Gamerule: base tower radius (blocks), synced into RadioConfig */
    public static final GameRules.Key<GameRules.IntegerValue> RULE_TOWER_RANGE =
            GameRules.register("radioTowerRange", GameRules.Category.MISC,
                    GameRules.IntegerValue.create(1700));

    /** Logs a guarded failure, at most once every 10 seconds per site */
    private static void logGuard(String what, Throwable t) {
        // The throttle is keyed only by the label string. With a logged failure at 0 ms, a second
        // failure under the same label at 9,000 ms is dropped and one at 10,001 ms is logged.
        // Labels are fixed literals, so the map stays small.
        long now = System.currentTimeMillis();
        Long last = lastGuardLog.get(what);
        if (last == null || now - last > 10_000L) {
            lastGuardLog.put(what, now);
            LOG.error("[TorneZo] {} failed — kept the server running instead of crashing the tick", what, t);
        }
    }

    /** Runs one step in its own isolated guard - a failure logs and is skipped. */
    static void guard(String what, Runnable step) {
        // Catching Throwable rather than Exception means even an Error from a step is logged and
        // swallowed.
        try {
            step.run();
        } catch (Throwable t) {
            logGuard(what, t);
        }
    }

    /** Same as above, for a step that takes the server. */
    static void guard(String what, MinecraftServer server, java.util.function.Consumer<MinecraftServer> step) {
        // This overload lets method references that take the server, such as
        // MicrophoneManager::tickComparators, be passed without wrapping them in a lambda.
        try {
            step.accept(server);
        } catch (Throwable t) {
            logGuard(what, t);
        }
    }

    /** Pushes the gamerule's tower range into RadioConfig when it changed */
    private static void syncTowerRange(MinecraftServer server) {
        // Runs once a second from the tick listener. If the gamerule is changed to 2000 while
        // RadioConfig still holds 1700, the next run stores 2000, and later runs see equal values
        // and skip the setter.
        int grRange = server.getGameRules().getInt(RULE_TOWER_RANGE);
        if (grRange != RadioConfig.getTowerBaseRadius()) {
            RadioConfig.setTowerBaseRadius(grRange);
        }
    }

    /**
     * The deferred registers are attached to the mod bus here, before any registry events fire, so
     * their entries exist when the game builds its registries.
     */
    public TorneZo(IEventBus modBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);

        // A COMMON config, which RadioModConfig.easterEggItems reads later when respawn gifts are
        // handed out.
        modContainer.registerConfig(ModConfig.Type.COMMON, RadioModConfig.SPEC);

        modBus.addListener(this::commonSetup);
        // NeoForge infers the event type from the signature of RadioNetwork.register, so payload
        // registration runs on the mod bus alongside setup.
        modBus.addListener(RadioNetwork::register);
        modBus.addListener(this::registerCapabilities);

        // ClientSetup is referenced only inside this branch, so a dedicated server never runs
        // client registration.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(this::clientSetup);
            ClientSetup.registerModBusEvents(modBus);
        }

        // Each server-tick maintenance step runs in its own guard, so one
        // failing step can't throw out of the shared tick and crash the server
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post evt) -> {
            // The server is looked up instead of taken from the event, and a null return skips the
            // whole tick when no server is running.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;
            // The once-a-second steps below take this counter modulo 20; the ring and waiting
            // loops count each call's own ticks.
            int tick = server.getTickCount();
            // Per-tick steps, each guarded separately

            // Sub-level voice bridge refresh
            guard("subLevelVoice", SubLevelVoiceBridge::refresh);
            // Mic and loudness comparator outputs
            guard("micComparators", server, MicrophoneManager::tickComparators);
            guard("loudnessComparators", server, AudioLoudnessManager::tickComparators);
            // Once a second: tower range, boombox and receiver reconciliation
            if (tick % 20 == 0) {
                guard("towerRangeSync", server, TorneZo::syncTowerRange);
                guard("boomboxReconcile", server, RadioNetwork::checkBoomboxPlayers);
                guard("receiverReconcile", server, RadioNetwork::tickRadioReceivers);
            }
            // Fake dial tracker
            guard("cellFakeDial", server, CellphoneFakeDialTracker::tick);
            // Custom ringtone manager
            guard("cellRingtone", server, CellphoneRingtoneManager::tick);
            // default ring looper
            guard("cellRingtones", server, TorneZo::tickCellphoneRingtones);
            // default waiting looper
            guard("cellWaitingTones", server, TorneZo::tickCellphoneWaitingTones);
        });

        // Attach the telephone registry to the server once it has started
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent evt) -> TelephoneRegistry.attach(evt.getServer()));

        // Clear every in-memory registry when the server stops so nothing leaks
        // into the next world
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent evt) -> {
            // ServerStoppedEvent fires after the server has stopped ticking, so no tick step is
            // using these managers while they are cleared.
            RadioFrequencyManager.reset();
            TelephoneRegistry.reset();
            TelephoneCallManager.reset();
            RadioStationManager.reset();
            RadioStationRegistry.reset();
            ConverterManager.reset();
            MegaphoneManager.reset();
            MicrophoneManager.reset();
            SubLevelVoiceBridge.reset();
            CellphoneFakeDialTracker.reset();
            CellphoneRingtoneManager.reset();
        });

        // Restore persisted towers as soon as each server level loads
        NeoForge.EVENT_BUS.addListener((LevelEvent.Load evt) -> {
            // LevelEvent.Load also fires for client levels, and the instanceof check limits
            // restoring to server levels. It runs once for each level as that level loads.
            if (evt.getLevel() instanceof ServerLevel sl) guard("restoreTowers", () -> RadioFrequencyManager.restoreTowersFor(sl));
        });

        // When a player starts tracking another player, sync the radio state
        // for that pair
        NeoForge.EVENT_BUS.addListener((PlayerEvent.StartTracking evt) -> {
            // Both sides must be server players, so tracking of any other entity is ignored.
            if (!(evt.getTarget() instanceof ServerPlayer target)) return;
            if (!(evt.getEntity() instanceof ServerPlayer tracker)) return;
            guard("startTracking", () -> RadioNetwork.onStartTracking(tracker, target));
        });

        // On logout, clear the player's walkie, megaphone, station and voice state
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent evt) -> {
            if (!(evt.getEntity() instanceof ServerPlayer sp)) return;
            // All of these steps share one guard. If an earlier clear throws, the rest of the
            // lambda is skipped, including the hangup check.
            guard("playerLogout", () -> {
                WalkieTalkieManager.clearForUuid(sp.getUUID());
                MegaphoneManager.clearForUuid(sp.getUUID());
                RadioStationManager.clearForUuid(sp.getUUID());
                // This inner catch swallows silently, without logging, so a voice-chat failure
                // still lets the cellphone check below run.
                try { RadioVoicechatPlugin.onListenerDisconnect(sp.getUUID()); } catch (Throwable ignored) {}
                // A cellphone that is not idle is hung up
                if (TelephoneCallManager.getCellState(sp.getUUID()) != 0) {
                    // Receives the player object itself, not only the UUID.
                    CellphoneServerLogic.hangup(sp);
                }
            });
        });

        // On respawn, drop the player's stale playback state, re-register a
        // carried boombox and hand out the easter-egg items
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent evt) -> {
            // Playback cleanup and the gifts sit in separate guards, so a failure in one still
            // lets the other run.
            if (evt.getEntity() instanceof ServerPlayer sp) {
                guard("playerRespawn", () -> {
                    // Forgetting first and then re-registering leaves the carried boombox with
                    // freshly built state rather than entries from before the respawn.
                    RadioNetwork.forgetPlayer(sp.getUUID());
                    // Re-claim the boombox they're carrying
                    RadioNetwork.reregisterHeldBoombox(sp);
                });
            }
            // Each gift has its own guard. Nothing here records an earlier grant, so an eligible
            // player receives another item on every respawn.
            if (evt.getEntity() instanceof ServerPlayer sp) {
                guard("giftPocket", () -> giveEasterEggPocket(sp));
                guard("giftCobaltTrophy", () -> giveEasterEggTrophy(sp));
                guard("giftDorianTrophy", () -> giveEasterEggKiraTrophy(sp));
            }
        });

        // Same cleanup on a dimension change
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent evt) -> {
            if (evt.getEntity() instanceof ServerPlayer sp) {
                guard("playerChangedDim", () -> {
                    // The same forget-then-reregister order as on respawn, done against the
                    // player's new level.
                    RadioNetwork.forgetPlayer(sp.getUUID());
                    // Re-claim the boombox they're carrying in the new dimension
                    RadioNetwork.reregisterHeldBoombox(sp);
                });
            }
        });

        // Join data sync: server clock, cape flag and a carried boombox
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent evt) -> {
            if (!(evt.getEntity() instanceof ServerPlayer joined)) return;
            // Sends the server's wall-clock time in milliseconds.
            guard("clockSync", () -> PacketDistributor.sendToPlayer(joined, new RadioNetwork.S2CServerTime(System.currentTimeMillis())));
            // Sends the current cape flag to the joining player only.
            guard("capeSync", () -> PacketDistributor.sendToPlayer(joined, new RadioNetwork.S2CGlaidenCape(
                    GlaidenCape.isEnabled())));
            // Re-claims a boombox the player logged in with, just as respawn and dimension changes
            // do.
            guard("boomboxRelog", () -> RadioNetwork.reregisterHeldBoombox(joined));
            // Announce one named player's join to everyone on the server
            if ("Ardent_".equals(joined.getGameProfile().getName())
                    && joined.getServer() != null) {
                guard("ardentJoin", () -> {
                    for (ServerPlayer p : joined.getServer().getPlayerList().getPlayers()) {
                        // Passing true shows the message in the action bar rather than in chat.
                        // The loop includes the joining player.
                        p.displayClientMessage(
                                net.minecraft.network.chat.Component.translatable(
                                        "message.ardents_radio_mod.ardent_joined"), true);
                    }
                });
            }
        });
        // Runs on every RegisterCommandsEvent, so the command tree is rebuilt whenever the
        // dispatcher is recreated.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent evt) ->
                RadioCommand.register(evt.getDispatcher()));
    }

    /** Grants the pocket easter-egg item to one named player */
    private static void giveEasterEggPocket(ServerPlayer sp) {
        // The config switch is checked before the name, so turning it off disables this gift for
        // everyone.
        if (!RadioModConfig.easterEggItems()) return;
        if (!"Bramble_".equals(sp.getGameProfile().getName())) return;
        ItemStack stack = new ItemStack(ModItems.POCKET.get());
        // Inventory.add returns false when the stack does not fit. The stack is then dropped at
        // the player's position rather than discarded.
        if (!sp.getInventory().add(stack)) sp.drop(stack, false);
    }

    /** Same for a trophy easter egg */
    private static void giveEasterEggTrophy(ServerPlayer sp) {
        if (!RadioModConfig.easterEggItems()) return;
        // Another exact, case-sensitive match against a single profile name.
        if (!"Cobalt7s".equals(sp.getGameProfile().getName())) return;
        ItemStack stack = new ItemStack(ModItems.TEDDIKS_TROPHY.get());
        if (!sp.getInventory().add(stack)) sp.drop(stack, false);
    }

    /** Same for another trophy easter egg, which also plays a sound */
    private static void giveEasterEggKiraTrophy(ServerPlayer sp) {
        if (!RadioModConfig.easterEggItems()) return;
        // Another single-name match that follows the same pattern as the other gifts.
        if (!"Dorian_Vance77".equals(sp.getGameProfile().getName())) return;
        ItemStack stack = new ItemStack(ModItems.KIRA_YOSHIKAGE_TROPHY.get());
        if (!sp.getInventory().add(stack)) sp.drop(stack, false);
        // The null player argument means the sound is sent to every nearby player, the recipient
        // included. It plays whether the item went into the inventory or was dropped.
        sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                ModSounds.KIRA_TROPHY_FAIL.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
    }


    /** Repeats the default ring for a ringing cellphone without a custom ring */
    private static void tickCellphoneRingtones(MinecraftServer server) {
        // Only cellphone sides in state 1 are looped, every 130 ticks after the ring the call
        // started with. A side whose player is not online, where getPlayer returns null, is skipped.
        for (TelephoneCallManager.CallSide side : TelephoneCallManager.snapshot()) {
            if (!side.ownIsCell || side.state != 1 || ++side.ticks % 130 != 0) continue;
            ServerPlayer p = server.getPlayerList().getPlayer(side.ownUuid);
            if (p != null && !CellphoneRingtoneManager.hasCustomRing(p.getUUID())) CellphoneServerLogic.playRingAt(p);
        }
    }

    /** Repeats the default waiting tone for a waiting cellphone without a custom one */
    private static void tickCellphoneWaitingTones(MinecraftServer server) {
        for (TelephoneCallManager.CallSide side : TelephoneCallManager.snapshot()) {
            // The same pattern for state 3, every 60 ticks: online cellphone players without a
            // custom waiting tone hear the default one repeated.
            if (!side.ownIsCell || side.state != 3 || ++side.ticks % 60 != 0) continue;
            ServerPlayer p = server.getPlayerList().getPlayer(side.ownUuid);
            if (p != null && !CellphoneRingtoneManager.hasCustomWaiting(p.getUUID())) CellphoneServerLogic.playWaitingAt(p);
        }
    }

    private void commonSetup(FMLCommonSetupEvent e) {
    }

    /** Exposes each block entity's inventory as an item handler */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Each provider ignores the side argument, so every face of these blocks exposes the same
        // inventory handler.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.BOOMBOX.get(),
                (BoomboxBlockEntity blockEntity, net.minecraft.core.Direction side) -> blockEntity.getInventory());
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.CASSETTE_RECORDER.get(),
                (CassetteRecorderBlockEntity blockEntity, net.minecraft.core.Direction side) -> blockEntity.getInventory());
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.RADIO_TRANSMITTER.get(),
                (RadioTransmitterBlockEntity blockEntity, net.minecraft.core.Direction side) -> blockEntity.getInventory());
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.REDSTONE_DYNAMIC.get(),
                (RedstoneDynamicBlockEntity blockEntity, net.minecraft.core.Direction side) -> blockEntity.getInventory());
    }

    private void clientSetup(FMLClientSetupEvent e) {
        // enqueueWork defers ClientSetup.init to the main thread, because setup events can run in
        // parallel with other mods.
        e.enqueueWork(ClientSetup::init);
    }
}
