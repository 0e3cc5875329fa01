// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.particles.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    public ClientLevel client;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        dataStorage = new DimensionDataStorage(server.getWorldPath(LevelResource.ROOT).resolve("data").toFile(), registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return players; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /**
     * A fixed ten-chunk radius stands in for the view distance that Minecraft's tracking uses.
     */
    public static boolean inView(ChunkPos a, ChunkPos b) { return Math.abs(a.x - b.x) <= 10 && Math.abs(a.z - b.z) <= 10; }
    public List<ServerPlayer> playersTracking(ChunkPos chunk) { return players.stream().filter(p -> inView(p.chunkPosition(), chunk)).toList(); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed && (flags & 2) != 0 && mirrored(pos)) client.mirror(pos);
        return changed;
    }

    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos), mirror = mirrored(pos) ? client.getBlockEntity(pos) : null;
        if (be != null && mirror != null) mirror.handleUpdateTag(be.getUpdateTag(registryAccess()), registryAccess());
    }

    private boolean mirrored(BlockPos pos) { return client != null && client.isLoaded(pos); }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (mirrored(BlockPos.containing(x, y, z))) for (int i = 0; i < count; i++) Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, dx, dy, dz);
        // This gives back count, while Minecraft's sendParticles returns the number of players the
        // particles were sent to.
        return count;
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

    public void tick() {
        gameTime++;
        tickBlockEntities();
        for (ServerPlayer p : new ArrayList<>(players)) p.tick();
        for (Entity e : new ArrayList<>(entities)) if (e instanceof ItemEntity i) i.tick();
        for (ServerPlayer a : players) for (ServerPlayer b : players) {
            if (a == b) continue;
            if (!inView(a.chunkPosition(), b.chunkPosition())) a.tracking.remove(b);
            else if (a.tracking.add(b)) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(a, b));
        }
    }

    public ListTag save() {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag t = new CompoundTag();
            t.putLong("pos", pos.asLong());
            t.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            BlockEntity be = getBlockEntity(pos);
            if (be != null) t.put("be", be.saveWithoutMetadata(registryAccess()));
            list.add(t);
        });
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BlockPos pos = BlockPos.of(t.getLong("pos"));
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getString("id")));
            if (block == null) continue;
            blocks.put(pos, block.defaultBlockState());
            BlockEntity be = block instanceof EntityBlock eb ? eb.newBlockEntity(pos, block.defaultBlockState()) : null;
            if (be == null) continue;
            be.loadWithComponents(t.getCompound("be"), registryAccess());
            setBlockEntity(be);
        }
    }
}
