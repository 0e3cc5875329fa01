// Stand-in for Minecraft's ClientLevel: a copy of the server level around the local player.
package net.minecraft.client.multiplayer;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends Level {
    public final List<SoundPlay> sounds = new ArrayList<>();
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final ServerLevel server;
    private ChunkPos center;

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true);
        this.server = server;
    }

    @Override public List<AbstractClientPlayer> players() { return players; }
    @Override public boolean isLoaded(BlockPos pos) { return center != null && inView(center, new ChunkPos(pos)); }

    private static boolean inView(ChunkPos a, ChunkPos b) {
        return Math.abs(a.x - b.x) <= ServerLevel.VIEW_DISTANCE && Math.abs(a.z - b.z) <= ServerLevel.VIEW_DISTANCE;
    }

    @Override public Entity getEntity(int id) {
        Entity e = super.getEntity(id);
        return e != null ? e : server.getEntity(id);
    }

    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except != null && except == Minecraft.getInstance().player) sounds.add(new SoundPlay(sound, x, y, z, source, volume, pitch));
    }

    // Stand-in: follows the server's time, and its blocks in chunks entering or leaving view.
    public void sync(ChunkPos newCenter) {
        gameTime = server.getGameTime();
        if (newCenter.equals(center)) return;
        ChunkPos old = center;
        center = newCenter;
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) {
            if (!isLoaded(pos)) {
                blocks.remove(pos);
                removeBlockEntity(pos);
            }
        }
        for (BlockPos pos : new ArrayList<>(server.getBlockPositions())) {
            if (isLoaded(pos) && (old == null || !inView(old, new ChunkPos(pos)))) mirror(pos);
        }
    }

    // Stand-in: copies the server's block; a new block entity gets its update tag.
    public void mirror(BlockPos pos) {
        BlockEntity before = getBlockEntity(pos);
        setBlock(pos, server.getBlockState(pos), 3);
        BlockEntity be = getBlockEntity(pos), source = server.getBlockEntity(pos);
        if (be != null && be != before && source != null) be.handleUpdateTag(source.getUpdateTag(registryAccess()), registryAccess());
    }

    public record SoundPlay(SoundEvent event, double x, double y, double z, SoundSource source, float volume, float pitch) {}
}
