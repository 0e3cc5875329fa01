/*
 * The mod's network hub. Each nested record is one payload with its TYPE and STREAM_CODEC, named
 * by direction: S2C payloads carry playback, volume, clock, cape and ringtone updates to clients,
 * C2S payloads carry track ends, redstone player choices, loudness, boombox controls, cellphone
 * actions and item edits to the server. Local audio files travel both ways in CHUNK_SIZE pieces
 * (sendChunks): uploads from the cassette recorder to the world's folder, and downloads of a stored
 * file a client lacks. register binds every payload to its handler on the mod bus. Client handlers
 * only call into client classes from inside their lambda bodies and playRadioSignal, so a
 * dedicated server never loads them. The static methods at the top are the per-second and
 * per-player upkeep TorneZo drives for carried boomboxes and radio receivers.
 */
package tornezo.network;

import static tornezo.block.BoomboxPlayback.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import tornezo.audio.AudioFileStorage;
import tornezo.audio.RadioAudioManager;
import tornezo.audio.ServerClock;
import tornezo.block.AudioLoudnessManager;
import tornezo.block.BoomboxBlockEntity;
import tornezo.block.BoomboxPlayback;
import tornezo.block.RadioReceiverBlockEntity;
import tornezo.block.RadioTransmitterBlockEntity;
import tornezo.block.RedstoneDynamicBlockEntity;
import tornezo.cape.GlaidenCape;
import tornezo.item.BoomboxItem;
import tornezo.item.CassetteItem;
import tornezo.item.MegaphoneItem;
import tornezo.item.PhoneNumberPaperItem;
import tornezo.radio.RadioFrequencyManager;
import tornezo.screen.CassetteRecorderMenu;
import tornezo.voice.MegaphoneManager;

public class RadioNetwork {

    private static final Logger LOG = LogManager.getLogger("TorneZo");

    /** Namespace of every payload id, the same as the registries'. */
    private static final String NS = "example_radio_mod";

    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(NS, path));
    }

    /** Any ordinal other than 1 reads as the main hand. */
    private static InteractionHand hand(int ord) {
        return ord == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** Downloads being received on the client: stored name → the pieces so far. */
    private static final Map<String, AudioFileStorage.UploadSession> DOWNLOADS = new ConcurrentHashMap<>();

    /** Receives one piece of a chunked file. */
    public interface ChunkSender {
        void send(int index, int total, byte[] piece);
    }

    /**
     * Cuts data into CHUNK_SIZE pieces and sends each with its index and the piece count; empty
     * data still goes as one empty piece, so the receiver always completes.
     */
    public static void sendChunks(byte[] data, ChunkSender sender) {
        int size = AudioFileStorage.CHUNK_SIZE;
        int total = Math.max(1, (data.length + size - 1) / size);
        for (int i = 0; i < total; i++)
            sender.send(i, total, Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size)));
    }

    /** The block entity at pos in the sender's level; a payload never loads a chunk. */
    private static BlockEntity loaded(IPayloadContext ctx, BlockPos pos) {
        Level level = ctx.player().level();
        return level.isLoaded(pos) ? level.getBlockEntity(pos) : null;
    }

    /* ── Carried boomboxes ── */

    /** Holders of a playing carried boombox, with the entity id their audio follows. */
    private static final Map<UUID, Integer> HELD = new ConcurrentHashMap<>();

    /** Per holder, the players who got no play because the boombox was paused: they get it on resume. */
    private static final Map<UUID, Set<ServerPlayer>> WAITING = new ConcurrentHashMap<>();

    private static void waitForResume(ServerPlayer holder, ServerPlayer listener) {
        WAITING.computeIfAbsent(holder.getUUID(), k -> ConcurrentHashMap.newKeySet()).add(listener);
    }

    /** The boombox that plays in the player's hands, or null. */
    private static ItemStack playingInHand(Player player) {
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(h);
            if (stack.getItem() instanceof BoomboxItem && BoomboxItem.getPlayback(stack).playing) return stack;
        }
        return null;
    }

    /** The holder's boombox from its live position; null while paused (it waits for its resume). */
    private static S2CBoomboxHeldPlay heldPlay(ServerPlayer holder, ItemStack stack) {
        BoomboxPlayback pb = BoomboxItem.getPlayback(stack);
        String url = CassetteItem.getUrl(BoomboxItem.getCassette(stack));
        return pb.paused ? null : new S2CBoomboxHeldPlay(holder.getId(), url, pb.startTime, pb.volume, pb.repeat);
    }

    /** The boombox in that hand of the sender, or null. */
    private static ItemStack heldBoombox(IPayloadContext ctx, int hand) {
        ItemStack stack = ctx.player().getItemInHand(hand(hand));
        return stack.getItem() instanceof BoomboxItem ? stack : null;
    }

    /** Keeps a changed playback on the stack and tells the holder and those tracking them. */
    private static void tellHeld(IPayloadContext ctx, ItemStack stack, BoomboxPlayback pb, CustomPacketPayload payload) {
        BoomboxItem.setPlayback(stack, pb);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf((ServerPlayer) ctx.player(), payload);
    }

    /** Runs a BoomboxPlayback action on the carried boombox; play needs a cassette with a URL. */
    private static void controlHeld(IPayloadContext ctx, int hand, int action, long ms) {
        ItemStack stack = heldBoombox(ctx, hand);
        if (stack == null) return;
        BoomboxPlayback pb = BoomboxItem.getPlayback(stack);
        String url = CassetteItem.getUrl(BoomboxItem.getCassette(stack));
        if (action == PLAY && url.isEmpty() || !pb.apply(action, ms)) return;
        UUID uuid = ctx.player().getUUID();
        int id = ctx.player().getId();
        if (action == PLAY) HELD.put(uuid, id);
        if (action == STOP) HELD.remove(uuid);
        S2CBoomboxHeldPlay play = new S2CBoomboxHeldPlay(id, url, pb.startTime, pb.volume, pb.repeat);
        tellHeld(ctx, stack, pb, action == PLAY ? play
                : action == STOP ? new S2CBoomboxHeldPlay(id, "", 0L, 0f, false)
                : new S2CBoomboxControl(false, BlockPos.ZERO, id, action, ms, 0f));
        // A bare resume does nothing without a player: those waiting get the play at the live offset.
        Set<ServerPlayer> waiting = action == PAUSE || action == SEEK ? null : WAITING.remove(uuid);
        if (action == RESUME && waiting != null) waiting.forEach(p -> PacketDistributor.sendToPlayer(p, play));
    }

    /* ── Server upkeep ── */

    /**
     * Once a second: a carried boombox that has left its holder's hands stops for everyone and is
     * marked stopped. A holder who has left takes the audio away with their entity.
     */
    public static void checkBoomboxPlayers(MinecraftServer server) {
        for (Map.Entry<UUID, Integer> e : HELD.entrySet()) {
            ServerPlayer sp = server.getPlayerList().getPlayer(e.getKey());
            if (sp != null && playingInHand(sp) != null) continue;
            HELD.remove(e.getKey());
            if (sp == null) continue;
            for (ItemStack stack : sp.getInventory().items)
                if (stack.getItem() instanceof BoomboxItem) BoomboxItem.setPlayback(stack, new BoomboxPlayback());
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(sp, new S2CBoomboxHeldPlay(e.getValue(), "", 0L, 0f, false));
        }
    }

    /**
     * Once a second: each loaded receiver hears the best-reaching transmitter on air on its
     * frequency, in any level (a retranslator carries it to another).
     */
    public static void tickRadioReceivers(MinecraftServer server) {
        List<RadioTransmitterBlockEntity> onAir = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            List<RadioTransmitterBlockEntity> here = RadioFrequencyManager.loaded(level, RadioTransmitterBlockEntity.class)
                    .stream().filter(t -> t.getFrequency() > 0f && !t.getUrl().isEmpty()).toList();
            if (server.getTickCount() % 60 == 0) RadioFrequencyManager.pulseTowers(level, here);
            onAir.addAll(here);
        }
        for (ServerLevel level : server.getAllLevels()) {
            for (RadioReceiverBlockEntity rx : RadioFrequencyManager.loaded(level, RadioReceiverBlockEntity.class)) {
                BlockPos pos = rx.getBlockPos();
                S2CRadioSignal now = new S2CRadioSignal(pos, "", 0L, 0f, 0f, 0f);
                for (RadioTransmitterBlockEntity t : onAir) {
                    if (t.getFrequency() != rx.getFrequency()) continue;
                    float signal = RadioFrequencyManager.signal((ServerLevel) t.getLevel(), t.getBlockPos(), t.getFrequency(), level, pos);
                    if (signal >= 0f && (now.url().isEmpty() || signal > now.signal()))
                        now = new S2CRadioSignal(pos, t.getUrl(), t.getStartTime(), 1f, signal, 1f - signal);
                }
                if (rx.hear(now)) PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(pos), now);
            }
        }
    }

    /** On the client: plays a receiver's broadcast with its signal and noise, or stops it. */
    public static void playRadioSignal(S2CRadioSignal p) {
        if (p.url().isEmpty()) {
            RadioAudioManager.forgetRadioSignal(p.pos());
            RadioAudioManager.stop(p.pos());
            RadioAudioManager.stopNoise(p.pos());
            return;
        }
        RadioAudioManager.playRadioSignal(p.pos(), p.url(), p.startTime(), p.volume(),
                () -> PacketDistributor.sendToServer(new C2STrackEndReport(p.pos(), p.startTime())));
        RadioAudioManager.setSignalMultiplier(p.pos(), p.signal());
        RadioAudioManager.startNoise(p.pos(), p.volume(), p.noise());
    }

    /** Syncs the target's radio state to a player who has just started tracking it. */
    public static void onStartTracking(ServerPlayer tracker, ServerPlayer target) {
        ItemStack stack = HELD.containsKey(target.getUUID()) ? playingInHand(target) : null;
        S2CBoomboxHeldPlay play = stack == null ? null : heldPlay(target, stack);
        if (play != null) PacketDistributor.sendToPlayer(tracker, play);
        else if (stack != null) waitForResume(target, tracker);
    }

    /** Drops the player's stale playback state (respawn, dimension change). */
    public static void forgetPlayer(UUID uuid) {
        HELD.remove(uuid);
    }

    /** Re-claims a carried boombox with fresh state (login, respawn, dimension change). */
    public static void reregisterHeldBoombox(ServerPlayer sp) {
        ItemStack stack = playingInHand(sp);
        if (stack == null) return;
        HELD.put(sp.getUUID(), sp.getId());
        S2CBoomboxHeldPlay play = heldPlay(sp, stack);
        if (play != null) PacketDistributor.sendToPlayersTrackingEntityAndSelf(sp, play);
        else waitForResume(sp, sp);
    }

    /* ── Registration ── */

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");

        // Server to client
        r.playToClient(S2CServerTime.TYPE, S2CServerTime.STREAM_CODEC,
                (p, ctx) -> ServerClock.sync(p.serverMillis()));
        r.playToClient(S2CGlaidenCape.TYPE, S2CGlaidenCape.STREAM_CODEC,
                (p, ctx) -> GlaidenCape.set(p.enabled()));
        r.playToClient(S2CRadioPlay.TYPE, S2CRadioPlay.STREAM_CODEC, (p, ctx) -> {
            // An empty url is the stop signal.
            if (p.url().isEmpty()) RadioAudioManager.stop(p.pos());
            else RadioAudioManager.play(p.pos(), p.url(), p.startTime());
        });
        r.playToClient(S2CRadioSignal.TYPE, S2CRadioSignal.STREAM_CODEC, (p, ctx) -> playRadioSignal(p));
        r.playToClient(S2CRadioVolume.TYPE, S2CRadioVolume.STREAM_CODEC,
                (p, ctx) -> RadioAudioManager.setVolume(p.pos(), p.volume()));
        r.playToClient(S2CBoomboxRepeat.TYPE, S2CBoomboxRepeat.STREAM_CODEC, (p, ctx) -> {
            if (p.blockMode()) RadioAudioManager.setRepeat(p.pos(), p.repeat());
            else RadioAudioManager.setEntityRepeat(p.holder(), p.repeat());
        });
        r.playToClient(S2CBoomboxHeldPlay.TYPE, S2CBoomboxHeldPlay.STREAM_CODEC, (p, ctx) -> {
            if (p.url().isEmpty()) { RadioAudioManager.stopForEntity(p.holder()); return; }
            RadioAudioManager.playForEntity(p.holder(), p.url(), p.startTime(), p.volume());
            RadioAudioManager.setEntityRepeat(p.holder(), p.repeat());
        });
        r.playToClient(S2CBoomboxControl.TYPE, S2CBoomboxControl.STREAM_CODEC, (p, ctx) -> {
            BlockPos pos = p.pos();
            int id = p.holder();
            if (p.blockMode()) switch (p.action()) {
                case PAUSE -> RadioAudioManager.pause(pos);
                case RESUME -> RadioAudioManager.resume(pos);
                default -> RadioAudioManager.seek(pos, p.ms());
            } else switch (p.action()) {
                case PAUSE -> RadioAudioManager.pauseForEntity(id);
                case RESUME -> RadioAudioManager.resumeForEntity(id);
                case SEEK -> RadioAudioManager.seekEntity(id, p.ms());
                default -> RadioAudioManager.setEntityVolume(id, p.volume());
            }
        });
        r.playToClient(S2CDynamicInit.TYPE, S2CDynamicInit.STREAM_CODEC,
                (p, ctx) -> RadioAudioManager.configureDynamic(p.pos(), p.distMult(), p.reportEnd(), p.startTime()));
        r.playToClient(S2CCommandPlayBlock.TYPE, S2CCommandPlayBlock.STREAM_CODEC,
                (p, ctx) -> RadioAudioManager.playCommandBlockSound(p.pos(), p.url(), p.volume()));
        r.playToClient(S2CCommandPlayGlobal.TYPE, S2CCommandPlayGlobal.STREAM_CODEC,
                (p, ctx) -> RadioAudioManager.playCommandGlobalSound(p.entityId(), p.url(), p.volume()));
        r.playToClient(S2CCommandStopAll.TYPE, S2CCommandStopAll.STREAM_CODEC,
                (p, ctx) -> RadioAudioManager.stopAllCommandSounds());
        r.playToClient(S2CAudioFileData.TYPE, S2CAudioFileData.STREAM_CODEC, (p, ctx) -> {
            if (p.total() == 0) {
                AudioFileStorage.onFileMissing(p.storedName());
                return;
            }
            // Pieces may come in any order; the file is cached once every index has arrived.
            AudioFileStorage.UploadSession d = DOWNLOADS.computeIfAbsent(p.storedName(),
                    k -> new AudioFileStorage.UploadSession(k, k, p.total()));
            if (d.addChunk(p.index(), p.data())) {
                DOWNLOADS.remove(p.storedName());
                AudioFileStorage.onFileReceived(p.storedName(), d.assemble());
            }
        });
        r.playToClient(S2CAudioUploadResult.TYPE, S2CAudioUploadResult.STREAM_CODEC,
                (p, ctx) -> AudioFileStorage.onUploadResult(p.fileId(), p.ok(), p.storedRef()));
        r.playToClient(S2CCellphoneRingtone.TYPE, S2CCellphoneRingtone.STREAM_CODEC, (p, ctx) -> {
            if (p.url().isEmpty()) RadioAudioManager.stopRingtoneEntity(p.entityId());
            else RadioAudioManager.startRingtoneEntity(p.entityId(), p.url());
        });

        // Client to server
        r.playToServer(C2SRickrolled.TYPE, C2SRickrolled.STREAM_CODEC,
                (p, ctx) -> LOG.info("[TorneZo] {} got rickrolled", ctx.player().getGameProfile().getName()));
        r.playToServer(C2SAudioFileRequest.TYPE, C2SAudioFileRequest.STREAM_CODEC, (p, ctx) -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            // readServerFile answers null for a missing file and for a name outside the folder.
            byte[] data = AudioFileStorage.readServerFile(p.storedName(), sp.server.getWorldPath(LevelResource.ROOT));
            if (data == null) PacketDistributor.sendToPlayer(sp, new S2CAudioFileData(p.storedName(), 0, 0, new byte[0]));
            else sendChunks(data, (i, n, piece) ->
                    PacketDistributor.sendToPlayer(sp, new S2CAudioFileData(p.storedName(), i, n, piece)));
        });
        r.playToServer(C2SAudioUploadChunk.TYPE, C2SAudioUploadChunk.STREAM_CODEC, (p, ctx) -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            // A piece count beyond MAX_FILE_SIZE is refused before a session makes room for it.
            boolean tooBig = p.total() > AudioFileStorage.MAX_FILE_SIZE / AudioFileStorage.CHUNK_SIZE + 1;
            if (!tooBig && !AudioFileStorage.receiveChunk(p.fileId(), p.fileName(), p.index(), p.total(), p.data())) return;
            String ref = tooBig ? null : AudioFileStorage.finalizeUpload(p.fileId(), sp.server.getWorldPath(LevelResource.ROOT));
            PacketDistributor.sendToPlayer(sp, new S2CAudioUploadResult(p.fileId(), ref != null, ref == null ? "" : ref));
        });
        r.playToServer(C2SCassetteRecord.TYPE, C2SCassetteRecord.STREAM_CODEC, (p, ctx) -> {
            // Only the cassette in the recorder the player has open is written.
            if (!(ctx.player().containerMenu instanceof CassetteRecorderMenu m) || p.url().isEmpty()) return;
            ItemStack cassette = m.getSlot(0).getItem();
            if (!(cassette.getItem() instanceof CassetteItem)) return;
            CassetteItem.setUrl(cassette, p.url());
            // Setting the slot again marks the block entity changed, so the URL is saved.
            m.getSlot(0).set(cassette);
        });
        r.playToServer(C2STrackEndReport.TYPE, C2STrackEndReport.STREAM_CODEC, (p, ctx) -> {
            // Only a loaded block is looked at, so a report never loads a chunk.
            Level level = ctx.player().level();
            if (!level.isLoaded(p.pos())) return;
            BlockEntity be = level.getBlockEntity(p.pos());
            if (be instanceof RedstoneDynamicBlockEntity rd) rd.onClientTrackEnd(p.startTime());
            if (be instanceof BoomboxBlockEntity bb) bb.onClientTrackEnd(p.startTime());
            // From a receiver: the start time picks the transmitter it heard, in any level.
            if (be instanceof RadioReceiverBlockEntity) for (ServerLevel l : ((ServerPlayer) ctx.player()).server.getAllLevels())
                RadioFrequencyManager.loaded(l, RadioTransmitterBlockEntity.class).forEach(t -> t.onClientTrackEnd(p.startTime()));
        });
        r.playToServer(C2SRadioFrequency.TYPE, C2SRadioFrequency.STREAM_CODEC, (p, ctx) -> {
            Level level = ctx.player().level();
            if (!level.isLoaded(p.pos())) return;
            BlockEntity be = level.getBlockEntity(p.pos());
            if (be instanceof RadioTransmitterBlockEntity t) t.setFrequency(p.frequency());
            if (be instanceof RadioReceiverBlockEntity rx) rx.setFrequency(p.frequency());
        });
        r.playToServer(C2SRetranslatorTarget.TYPE, C2SRetranslatorTarget.STREAM_CODEC, (p, ctx) -> {
            // Only a level the server has is taken.
            for (ServerLevel to : ((ServerPlayer) ctx.player()).server.getAllLevels())
                if (to.dimension().location().toString().equals(p.dim()))
                    RadioFrequencyManager.setTarget((ServerLevel) ctx.player().level(), p.pos(), to.dimension(), p.target());
        });
        r.playToServer(C2SRedstoneDynamic.TYPE, C2SRedstoneDynamic.STREAM_CODEC, (p, ctx) -> {
            Level level = ctx.player().level();
            if (!level.isLoaded(p.pos()) || !(level.getBlockEntity(p.pos()) instanceof RedstoneDynamicBlockEntity be)) return;
            if (p.mode() >= 0) { be.setMode(p.mode()); return; }
            be.setVolume(p.volume());
            // setVolume only refreshes comparators: the players who hear the block get the volume here.
            PacketDistributor.sendToPlayersTrackingChunk((ServerLevel) level, new ChunkPos(p.pos()),
                    new S2CRadioVolume(p.pos(), be.getVolume()));
        });
        r.playToServer(C2SAudioLoudness.TYPE, C2SAudioLoudness.STREAM_CODEC,
                (p, ctx) -> AudioLoudnessManager.report((ServerLevel) ctx.player().level(), p.pos(), p.loudness()));
        r.playToServer(C2SBoomboxRepeat.TYPE, C2SBoomboxRepeat.STREAM_CODEC, (p, ctx) -> {
            if (p.blockMode()) {
                if (loaded(ctx, p.pos()) instanceof BoomboxBlockEntity be) be.setRepeat(p.repeat());
                return;
            }
            ItemStack stack = heldBoombox(ctx, p.hand());
            if (stack == null) return;
            BoomboxPlayback pb = BoomboxItem.getPlayback(stack);
            pb.repeat = p.repeat();
            tellHeld(ctx, stack, pb, new S2CBoomboxRepeat(false, p.pos(), ctx.player().getId(), p.repeat()));
        });
        r.playToServer(C2SBoomboxBlockPlay.TYPE, C2SBoomboxBlockPlay.STREAM_CODEC, (p, ctx) -> {
            if (loaded(ctx, p.pos()) instanceof BoomboxBlockEntity be) be.control(p.action(), 0L);
        });
        r.playToServer(C2SBoomboxBlockVolume.TYPE, C2SBoomboxBlockVolume.STREAM_CODEC, (p, ctx) -> {
            if (loaded(ctx, p.pos()) instanceof BoomboxBlockEntity be) be.setVolume(p.volume());
        });
        r.playToServer(C2SBoomboxBlockSeek.TYPE, C2SBoomboxBlockSeek.STREAM_CODEC, (p, ctx) -> {
            if (loaded(ctx, p.pos()) instanceof BoomboxBlockEntity be) be.control(SEEK, p.ms());
        });
        r.playToServer(C2SBoomboxItemPlay.TYPE, C2SBoomboxItemPlay.STREAM_CODEC,
                (p, ctx) -> controlHeld(ctx, p.hand(), p.action(), 0L));
        r.playToServer(C2SBoomboxItemSeek.TYPE, C2SBoomboxItemSeek.STREAM_CODEC,
                (p, ctx) -> controlHeld(ctx, p.hand(), SEEK, p.ms()));
        r.playToServer(C2SBoomboxItemVolume.TYPE, C2SBoomboxItemVolume.STREAM_CODEC, (p, ctx) -> {
            ItemStack stack = heldBoombox(ctx, p.hand());
            if (stack == null) return;
            BoomboxPlayback pb = BoomboxItem.getPlayback(stack);
            pb.setVolume(p.volume());
            tellHeld(ctx, stack, pb, new S2CBoomboxControl(false, BlockPos.ZERO, ctx.player().getId(), VOLUME, 0L, pb.volume));
        });
        r.playToServer(C2SMegaphonePtt.TYPE, C2SMegaphonePtt.STREAM_CODEC, (p, ctx) -> {
            // A press talks at the level of the megaphone the server sees in that hand.
            ItemStack stack = ctx.player().getItemInHand(hand(p.hand()));
            if (!p.pressed()) MegaphoneManager.clearForUuid(ctx.player().getUUID());
            else if (stack.getItem() instanceof MegaphoneItem) MegaphoneManager.start(ctx.player().getUUID(), MegaphoneItem.getLevel(stack));
        });
        r.playToServer(C2SMegaphoneVolume.TYPE, C2SMegaphoneVolume.STREAM_CODEC, (p, ctx) -> {
            ItemStack stack = ctx.player().getItemInHand(hand(p.hand()));
            if (stack.getItem() instanceof MegaphoneItem) MegaphoneItem.setLevel(stack, p.level());
        });
        r.playToServer(C2SPhonePaperEdit.TYPE, C2SPhonePaperEdit.STREAM_CODEC, (p, ctx) -> {
            ItemStack stack = ctx.player().getItemInHand(hand(p.hand()));
            if (!(stack.getItem() instanceof PhoneNumberPaperItem)) return;
            PhoneNumberPaperItem.setTitle(stack, p.title());
            // setEntries keeps at most MAX_ENTRIES of them.
            PhoneNumberPaperItem.setEntries(stack, p.entries());
        });
        r.playToServer(C2SCellphone.TYPE, C2SCellphone.STREAM_CODEC, (p, ctx) -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            switch (p.action()) {
                case 0 -> CellphoneServerLogic.call(sp, sp.getItemInHand(hand(p.hand())), p.number());
                case 1 -> CellphoneServerLogic.answer(sp);
                default -> CellphoneServerLogic.hangup(sp);
            }
        });
    }

    /* ── Server to client ── */

    /** The server's wall clock, sent on join. */
    public record S2CServerTime(long serverMillis) implements CustomPacketPayload {
        public static final Type<S2CServerTime> TYPE = payloadType("s2c_server_time");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CServerTime> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.LONG, S2CServerTime::serverMillis, S2CServerTime::new);
        @Override public Type<S2CServerTime> type() { return TYPE; }
    }

    /** The shared cape flag. */
    public record S2CGlaidenCape(boolean enabled) implements CustomPacketPayload {
        public static final Type<S2CGlaidenCape> TYPE = payloadType("s2c_glaiden_cape");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CGlaidenCape> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, S2CGlaidenCape::enabled, S2CGlaidenCape::new);
        @Override public Type<S2CGlaidenCape> type() { return TYPE; }
    }

    /** Plays url at the block from the live offset of startTime; "" stops it. */
    public record S2CRadioPlay(BlockPos pos, String url, long startTime) implements CustomPacketPayload {
        public static final Type<S2CRadioPlay> TYPE = payloadType("s2c_radio_play");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CRadioPlay> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, S2CRadioPlay::pos,
                ByteBufCodecs.STRING_UTF8, S2CRadioPlay::url,
                ByteBufCodecs.LONG, S2CRadioPlay::startTime,
                S2CRadioPlay::new);
        @Override public Type<S2CRadioPlay> type() { return TYPE; }
    }

    /** What a receiver hears, from the live offset of startTime, with its signal (0..1) and noise; "" stops it. */
    public record S2CRadioSignal(BlockPos pos, String url, long startTime, float volume, float signal, float noise)
            implements CustomPacketPayload {
        public static final Type<S2CRadioSignal> TYPE = payloadType("s2c_radio_signal");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CRadioSignal> STREAM_CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeBlockPos(p.pos()).writeUtf(p.url());
                    buf.writeLong(p.startTime()).writeFloat(p.volume()).writeFloat(p.signal()).writeFloat(p.noise());
                },
                buf -> new S2CRadioSignal(buf.readBlockPos(), buf.readUtf(), buf.readLong(),
                        buf.readFloat(), buf.readFloat(), buf.readFloat()));
        @Override public Type<S2CRadioSignal> type() { return TYPE; }
    }

    /** Volume (0..3) of the block's audio. */
    public record S2CRadioVolume(BlockPos pos, float volume) implements CustomPacketPayload {
        public static final Type<S2CRadioVolume> TYPE = payloadType("s2c_radio_volume");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CRadioVolume> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, S2CRadioVolume::pos,
                ByteBufCodecs.FLOAT, S2CRadioVolume::volume,
                S2CRadioVolume::new);
        @Override public Type<S2CRadioVolume> type() { return TYPE; }
    }

    /** Repeat flag of a boombox's audio; in block mode pos names it and holder is 0, else holder is the carrier's entity id. */
    public record S2CBoomboxRepeat(boolean blockMode, BlockPos pos, int holder, boolean repeat) implements CustomPacketPayload {
        public static final Type<S2CBoomboxRepeat> TYPE = payloadType("s2c_boombox_repeat");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CBoomboxRepeat> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, S2CBoomboxRepeat::blockMode,
                BlockPos.STREAM_CODEC, S2CBoomboxRepeat::pos,
                ByteBufCodecs.INT, S2CBoomboxRepeat::holder,
                ByteBufCodecs.BOOL, S2CBoomboxRepeat::repeat,
                S2CBoomboxRepeat::new);
        @Override public Type<S2CBoomboxRepeat> type() { return TYPE; }
    }

    /** A carried boombox's track, following the holder from the live offset of startTime; "" stops it. */
    public record S2CBoomboxHeldPlay(int holder, String url, long startTime, float volume, boolean repeat) implements CustomPacketPayload {
        public static final Type<S2CBoomboxHeldPlay> TYPE = payloadType("s2c_boombox_held_play");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CBoomboxHeldPlay> STREAM_CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeInt(p.holder); buf.writeUtf(p.url); buf.writeLong(p.startTime); buf.writeFloat(p.volume); buf.writeBoolean(p.repeat); },
                buf -> new S2CBoomboxHeldPlay(buf.readInt(), buf.readUtf(), buf.readLong(), buf.readFloat(), buf.readBoolean()));
        @Override public Type<S2CBoomboxHeldPlay> type() { return TYPE; }
    }

    /** Pause, resume, seek (to ms) or, carried only, volume (BoomboxPlayback codes), by pos or by holder id. */
    public record S2CBoomboxControl(boolean blockMode, BlockPos pos, int holder, int action, long ms, float volume) implements CustomPacketPayload {
        public static final Type<S2CBoomboxControl> TYPE = payloadType("s2c_boombox_control");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CBoomboxControl> STREAM_CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeBoolean(p.blockMode); buf.writeBlockPos(p.pos); buf.writeInt(p.holder); buf.writeInt(p.action); buf.writeLong(p.ms); buf.writeFloat(p.volume); },
                buf -> new S2CBoomboxControl(buf.readBoolean(), buf.readBlockPos(), buf.readInt(), buf.readInt(), buf.readLong(), buf.readFloat()));
        @Override public Type<S2CBoomboxControl> type() { return TYPE; }
    }

    /** Range and track-end reporting for a block's running stream. */
    public record S2CDynamicInit(BlockPos pos, float distMult, boolean reportEnd, long startTime) implements CustomPacketPayload {
        public static final Type<S2CDynamicInit> TYPE = payloadType("s2c_dynamic_init");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CDynamicInit> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, S2CDynamicInit::pos,
                ByteBufCodecs.FLOAT, S2CDynamicInit::distMult,
                ByteBufCodecs.BOOL, S2CDynamicInit::reportEnd,
                ByteBufCodecs.LONG, S2CDynamicInit::startTime,
                S2CDynamicInit::new);
        @Override public Type<S2CDynamicInit> type() { return TYPE; }
    }

    /** /radio play and playat: a sound at one block. */
    public record S2CCommandPlayBlock(BlockPos pos, String url, float volume) implements CustomPacketPayload {
        public static final Type<S2CCommandPlayBlock> TYPE = payloadType("s2c_command_play_block");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CCommandPlayBlock> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, S2CCommandPlayBlock::pos,
                ByteBufCodecs.STRING_UTF8, S2CCommandPlayBlock::url,
                ByteBufCodecs.FLOAT, S2CCommandPlayBlock::volume,
                S2CCommandPlayBlock::new);
        @Override public Type<S2CCommandPlayBlock> type() { return TYPE; }
    }

    /** /radio playto: a sound that follows the entity. */
    public record S2CCommandPlayGlobal(int entityId, String url, float volume) implements CustomPacketPayload {
        public static final Type<S2CCommandPlayGlobal> TYPE = payloadType("s2c_command_play_global");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CCommandPlayGlobal> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, S2CCommandPlayGlobal::entityId,
                ByteBufCodecs.STRING_UTF8, S2CCommandPlayGlobal::url,
                ByteBufCodecs.FLOAT, S2CCommandPlayGlobal::volume,
                S2CCommandPlayGlobal::new);
        @Override public Type<S2CCommandPlayGlobal> type() { return TYPE; }
    }

    /** /radio stop: stops every command sound. */
    public record S2CCommandStopAll() implements CustomPacketPayload {
        public static final Type<S2CCommandStopAll> TYPE = payloadType("s2c_command_stop_all");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CCommandStopAll> STREAM_CODEC =
                StreamCodec.unit(new S2CCommandStopAll());
        @Override public Type<S2CCommandStopAll> type() { return TYPE; }
    }

    /** One piece of a stored file; a total of 0 means the server has no such file. */
    public record S2CAudioFileData(String storedName, int index, int total, byte[] data) implements CustomPacketPayload {
        public static final Type<S2CAudioFileData> TYPE = payloadType("s2c_audio_file_data");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CAudioFileData> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, S2CAudioFileData::storedName,
                ByteBufCodecs.INT, S2CAudioFileData::index,
                ByteBufCodecs.INT, S2CAudioFileData::total,
                ByteBufCodecs.BYTE_ARRAY, S2CAudioFileData::data,
                S2CAudioFileData::new);
        @Override public Type<S2CAudioFileData> type() { return TYPE; }
    }

    /** How an upload ended: the stored "tornezo_local:" reference, or ok false and "". */
    public record S2CAudioUploadResult(String fileId, boolean ok, String storedRef) implements CustomPacketPayload {
        public static final Type<S2CAudioUploadResult> TYPE = payloadType("s2c_audio_upload_result");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CAudioUploadResult> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, S2CAudioUploadResult::fileId,
                ByteBufCodecs.BOOL, S2CAudioUploadResult::ok,
                ByteBufCodecs.STRING_UTF8, S2CAudioUploadResult::storedRef,
                S2CAudioUploadResult::new);
        @Override public Type<S2CAudioUploadResult> type() { return TYPE; }
    }

    /** Plays url as the ringtone following the entity; "" stops it. */
    public record S2CCellphoneRingtone(int entityId, String url) implements CustomPacketPayload {
        public static final Type<S2CCellphoneRingtone> TYPE = payloadType("s2c_cellphone_ringtone");
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CCellphoneRingtone> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, S2CCellphoneRingtone::entityId,
                ByteBufCodecs.STRING_UTF8, S2CCellphoneRingtone::url,
                S2CCellphoneRingtone::new);
        @Override public Type<S2CCellphoneRingtone> type() { return TYPE; }
    }

    /* ── Client to server ── */

    /** Sent once a session when the rickroll plays. */
    public record C2SRickrolled() implements CustomPacketPayload {
        public static final C2SRickrolled INSTANCE = new C2SRickrolled();
        public static final Type<C2SRickrolled> TYPE = payloadType("c2s_rickrolled");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRickrolled> STREAM_CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<C2SRickrolled> type() { return TYPE; }
    }

    /** Asks for a "tornezo_local:" file stored with the world. */
    public record C2SAudioFileRequest(String storedName) implements CustomPacketPayload {
        public static final Type<C2SAudioFileRequest> TYPE = payloadType("c2s_audio_file_request");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SAudioFileRequest> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, C2SAudioFileRequest::storedName, C2SAudioFileRequest::new);
        @Override public Type<C2SAudioFileRequest> type() { return TYPE; }
    }

    /** One piece of a local file being uploaded under fileId. */
    public record C2SAudioUploadChunk(String fileId, String fileName, int index, int total, byte[] data) implements CustomPacketPayload {
        public static final Type<C2SAudioUploadChunk> TYPE = payloadType("c2s_audio_upload_chunk");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SAudioUploadChunk> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, C2SAudioUploadChunk::fileId,
                ByteBufCodecs.STRING_UTF8, C2SAudioUploadChunk::fileName,
                ByteBufCodecs.INT, C2SAudioUploadChunk::index,
                ByteBufCodecs.INT, C2SAudioUploadChunk::total,
                ByteBufCodecs.BYTE_ARRAY, C2SAudioUploadChunk::data,
                C2SAudioUploadChunk::new);
        @Override public Type<C2SAudioUploadChunk> type() { return TYPE; }
    }

    /** The cassette recorder's Record button: write url on the cassette in the open recorder. */
    public record C2SCassetteRecord(String url) implements CustomPacketPayload {
        public static final Type<C2SCassetteRecord> TYPE = payloadType("c2s_cassette_record");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SCassetteRecord> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, C2SCassetteRecord::url, C2SCassetteRecord::new);
        @Override public Type<C2SCassetteRecord> type() { return TYPE; }
    }

    /** A block's track started at startTime has ended on this client. */
    public record C2STrackEndReport(BlockPos pos, long startTime) implements CustomPacketPayload {
        public static final Type<C2STrackEndReport> TYPE = payloadType("c2s_track_end_report");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2STrackEndReport> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2STrackEndReport::pos,
                ByteBufCodecs.LONG, C2STrackEndReport::startTime,
                C2STrackEndReport::new);
        @Override public Type<C2STrackEndReport> type() { return TYPE; }
    }

    /** A transmitter's or receiver's new frequency, from its screen. */
    public record C2SRadioFrequency(BlockPos pos, float frequency) implements CustomPacketPayload {
        public static final Type<C2SRadioFrequency> TYPE = payloadType("c2s_radio_frequency");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRadioFrequency> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SRadioFrequency::pos,
                ByteBufCodecs.FLOAT, C2SRadioFrequency::frequency,
                C2SRadioFrequency::new);
        @Override public Type<C2SRadioFrequency> type() { return TYPE; }
    }

    /** A retranslator's new target: a level id and a position in that level. */
    public record C2SRetranslatorTarget(BlockPos pos, String dim, BlockPos target) implements CustomPacketPayload {
        public static final Type<C2SRetranslatorTarget> TYPE = payloadType("c2s_retranslator_target");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRetranslatorTarget> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SRetranslatorTarget::pos,
                ByteBufCodecs.STRING_UTF8, C2SRetranslatorTarget::dim,
                BlockPos.STREAM_CODEC, C2SRetranslatorTarget::target,
                C2SRetranslatorTarget::new);
        @Override public Type<C2SRetranslatorTarget> type() { return TYPE; }
    }

    /** A choice on the redstone player's screen: a mode (0..4), or, with mode -1, a volume (0..3). */
    public record C2SRedstoneDynamic(BlockPos pos, int mode, float volume) implements CustomPacketPayload {
        public static final Type<C2SRedstoneDynamic> TYPE = payloadType("c2s_redstone_dynamic");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRedstoneDynamic> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SRedstoneDynamic::pos,
                ByteBufCodecs.INT, C2SRedstoneDynamic::mode,
                ByteBufCodecs.FLOAT, C2SRedstoneDynamic::volume,
                C2SRedstoneDynamic::new);
        @Override public Type<C2SRedstoneDynamic> type() { return TYPE; }
    }

    /** Loudness (0..1) of a playing block, about three times a second. */
    public record C2SAudioLoudness(BlockPos pos, float loudness) implements CustomPacketPayload {
        public static final Type<C2SAudioLoudness> TYPE = payloadType("c2s_audio_loudness");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SAudioLoudness> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SAudioLoudness::pos,
                ByteBufCodecs.FLOAT, C2SAudioLoudness::loudness,
                C2SAudioLoudness::new);
        @Override public Type<C2SAudioLoudness> type() { return TYPE; }
    }

    /** Boombox repeat toggle; hand is 0 in block mode. */
    public record C2SBoomboxRepeat(boolean blockMode, BlockPos pos, int hand, boolean repeat) implements CustomPacketPayload {
        public static final Type<C2SBoomboxRepeat> TYPE = payloadType("c2s_boombox_repeat");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxRepeat> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, C2SBoomboxRepeat::blockMode,
                BlockPos.STREAM_CODEC, C2SBoomboxRepeat::pos,
                ByteBufCodecs.INT, C2SBoomboxRepeat::hand,
                ByteBufCodecs.BOOL, C2SBoomboxRepeat::repeat,
                C2SBoomboxRepeat::new);
        @Override public Type<C2SBoomboxRepeat> type() { return TYPE; }
    }

    /** Placed boombox control: action 1 play, 0 stop, 2 pause, 3 resume. */
    public record C2SBoomboxBlockPlay(BlockPos pos, int action) implements CustomPacketPayload {
        public static final Type<C2SBoomboxBlockPlay> TYPE = payloadType("c2s_boombox_block_play");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxBlockPlay> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SBoomboxBlockPlay::pos,
                ByteBufCodecs.INT, C2SBoomboxBlockPlay::action,
                C2SBoomboxBlockPlay::new);
        @Override public Type<C2SBoomboxBlockPlay> type() { return TYPE; }
    }

    /** Placed boombox volume (0..3). */
    public record C2SBoomboxBlockVolume(BlockPos pos, float volume) implements CustomPacketPayload {
        public static final Type<C2SBoomboxBlockVolume> TYPE = payloadType("c2s_boombox_block_volume");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxBlockVolume> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SBoomboxBlockVolume::pos,
                ByteBufCodecs.FLOAT, C2SBoomboxBlockVolume::volume,
                C2SBoomboxBlockVolume::new);
        @Override public Type<C2SBoomboxBlockVolume> type() { return TYPE; }
    }

    /** Placed boombox seek, in milliseconds. */
    public record C2SBoomboxBlockSeek(BlockPos pos, long ms) implements CustomPacketPayload {
        public static final Type<C2SBoomboxBlockSeek> TYPE = payloadType("c2s_boombox_block_seek");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxBlockSeek> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, C2SBoomboxBlockSeek::pos,
                ByteBufCodecs.LONG, C2SBoomboxBlockSeek::ms,
                C2SBoomboxBlockSeek::new);
        @Override public Type<C2SBoomboxBlockSeek> type() { return TYPE; }
    }

    /** Carried boombox control, same action codes as the placed one. */
    public record C2SBoomboxItemPlay(int hand, int action) implements CustomPacketPayload {
        public static final Type<C2SBoomboxItemPlay> TYPE = payloadType("c2s_boombox_item_play");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxItemPlay> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SBoomboxItemPlay::hand,
                ByteBufCodecs.INT, C2SBoomboxItemPlay::action,
                C2SBoomboxItemPlay::new);
        @Override public Type<C2SBoomboxItemPlay> type() { return TYPE; }
    }

    /** Carried boombox seek, in milliseconds. */
    public record C2SBoomboxItemSeek(int hand, long ms) implements CustomPacketPayload {
        public static final Type<C2SBoomboxItemSeek> TYPE = payloadType("c2s_boombox_item_seek");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxItemSeek> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SBoomboxItemSeek::hand,
                ByteBufCodecs.LONG, C2SBoomboxItemSeek::ms,
                C2SBoomboxItemSeek::new);
        @Override public Type<C2SBoomboxItemSeek> type() { return TYPE; }
    }

    /** Carried boombox volume (0..3). */
    public record C2SBoomboxItemVolume(int hand, float volume) implements CustomPacketPayload {
        public static final Type<C2SBoomboxItemVolume> TYPE = payloadType("c2s_boombox_item_volume");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SBoomboxItemVolume> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SBoomboxItemVolume::hand,
                ByteBufCodecs.FLOAT, C2SBoomboxItemVolume::volume,
                C2SBoomboxItemVolume::new);
        @Override public Type<C2SBoomboxItemVolume> type() { return TYPE; }
    }

    /** Megaphone push-to-talk press (with the level) or release. */
    public record C2SMegaphonePtt(int hand, boolean pressed, float level) implements CustomPacketPayload {
        public static final Type<C2SMegaphonePtt> TYPE = payloadType("c2s_megaphone_ptt");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SMegaphonePtt> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SMegaphonePtt::hand,
                ByteBufCodecs.BOOL, C2SMegaphonePtt::pressed,
                ByteBufCodecs.FLOAT, C2SMegaphonePtt::level,
                C2SMegaphonePtt::new);
        @Override public Type<C2SMegaphonePtt> type() { return TYPE; }
    }

    /** New level (0..1) for the megaphone in that hand. */
    public record C2SMegaphoneVolume(int hand, float level) implements CustomPacketPayload {
        public static final Type<C2SMegaphoneVolume> TYPE = payloadType("c2s_megaphone_volume");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SMegaphoneVolume> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SMegaphoneVolume::hand,
                ByteBufCodecs.FLOAT, C2SMegaphoneVolume::level,
                C2SMegaphoneVolume::new);
        @Override public Type<C2SMegaphoneVolume> type() { return TYPE; }
    }

    /** The whole phone-number sheet in that hand: title and entries. */
    public record C2SPhonePaperEdit(int hand, String title, List<PhoneNumberPaperItem.Entry> entries) implements CustomPacketPayload {
        public static final Type<C2SPhonePaperEdit> TYPE = payloadType("c2s_phone_paper_edit");
        private static final StreamCodec<RegistryFriendlyByteBuf, PhoneNumberPaperItem.Entry> ENTRY = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, PhoneNumberPaperItem.Entry::caption,
                ByteBufCodecs.STRING_UTF8, PhoneNumberPaperItem.Entry::number,
                PhoneNumberPaperItem.Entry::new);
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SPhonePaperEdit> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SPhonePaperEdit::hand,
                ByteBufCodecs.STRING_UTF8, C2SPhonePaperEdit::title,
                // A list longer than MAX_ENTRIES fails to decode.
                ENTRY.apply(ByteBufCodecs.list(PhoneNumberPaperItem.MAX_ENTRIES)), C2SPhonePaperEdit::entries,
                C2SPhonePaperEdit::new);
        @Override public Type<C2SPhonePaperEdit> type() { return TYPE; }
    }

    /** Cellphone screen action for the phone in that hand: 0 calls number, 1 answers, 2 hangs up. */
    public record C2SCellphone(int hand, int action, String number) implements CustomPacketPayload {
        public static final Type<C2SCellphone> TYPE = payloadType("c2s_cellphone");
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SCellphone> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.INT, C2SCellphone::hand,
                ByteBufCodecs.INT, C2SCellphone::action,
                ByteBufCodecs.STRING_UTF8, C2SCellphone::number,
                C2SCellphone::new);
        @Override public Type<C2SCellphone> type() { return TYPE; }
    }
}
