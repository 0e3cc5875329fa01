// Stand-in for Minecraft's ServerLevel: the server side of a level, mirrored to the client level of the launcher's player.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    /** Stand-in: how far (in chunks, each way) a player sees and tracks. */
    public static final int VIEW_DISTANCE = 10;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    /** Stand-in: the client level of the launcher's player while it is in this level, else null. */
    public ClientLevel client;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        dataStorage = new DimensionDataStorage(server.getWorldPath(LevelResource.ROOT).resolve("data").toFile(), registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return players; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** Stand-in: whether a chunk is within a player's view distance. */
    public static boolean isTracking(Player player, ChunkPos chunk) {
        ChunkPos c = player.chunkPosition();
        return Math.abs(c.x - chunk.x) <= VIEW_DISTANCE && Math.abs(c.z - chunk.z) <= VIEW_DISTANCE;
    }

    /** Stand-in: the players of this level whose view covers the chunk. */
    public List<ServerPlayer> playersTracking(ChunkPos chunk) {
        return players.stream().filter(p -> isTracking(p, chunk)).toList();
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed && (flags & 2) != 0 && client != null && client.isLoaded(pos)) client.mirror(pos);
        return changed;
    }

    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos), mirror = client != null && client.isLoaded(pos) ? client.getBlockEntity(pos) : null;
        if (be != null && mirror != null) mirror.handleUpdateTag(be.getUpdateTag(registryAccess()), registryAccess());
    }

    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double r = sound.getRange(volume);
        ClientLevel.SoundPlay play = new ClientLevel.SoundPlay(sound, x, y, z, source, volume, pitch);
        for (ServerPlayer p : players) {
            if (p == except || p.distanceToSqr(x, y, z) >= r * r) continue;
            if (p.client != null) ((ClientLevel) p.client.level()).sounds.add(play);
            else p.received.add(play);
        }
    }

    /** Stand-in: one level tick: game time, block entity tickers, players, and who tracks whom (PlayerEvent.StartTracking). */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        tickBlockEntities();
        for (ServerPlayer p : new ArrayList<>(players)) p.tick();
        for (ServerPlayer a : players) {
            for (ServerPlayer b : players) {
                if (a == b) continue;
                if (!isTracking(a, b.chunkPosition())) a.tracking.remove(b);
                else if (a.tracking.add(b)) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(a, b));
            }
        }
    }

    /** Stand-in: the blocks and block entities for level.dat. */
    public ListTag save() {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putLong("pos", e.getKey().asLong());
            t.putString("id", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            BlockEntity be = getBlockEntity(e.getKey());
            if (be != null) t.put("be", be.saveWithoutMetadata(registryAccess()));
            list.add(t);
        }
        return list;
    }

    /** Stand-in: puts saved blocks back as a chunk load does (no placement or neighbour updates). */
    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BlockPos pos = BlockPos.of(t.getLong("pos"));
            var block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("id")));
            if (block == null) continue;
            BlockState state = block.defaultBlockState();
            blocks.put(pos, state);
            if (block instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be == null) continue;
                be.loadWithComponents(t.getCompound("be"), registryAccess());
                setBlockEntity(be);
            }
        }
    }
}
