// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;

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
    @Override public boolean isLoaded(BlockPos pos) { return center != null && ServerLevel.inView(center, new ChunkPos(pos)); }

    @Override public Entity getEntity(int id) {
        Entity e = super.getEntity(id);
        return e != null ? e : server.getEntity(id);
    }

    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sounds are recorded in the list instead of played; as in Minecraft, only calls naming
        // the local player count.
        if (except != null && except == Minecraft.getInstance().player) sounds.add(new SoundPlay(sound, x, y, z, source, volume, pitch));
    }

    /**
     * Copies blocks from the server level when the view centre moves, in place of Minecraft's
     * chunk packets.
     */
    public void sync(ChunkPos newCenter) {
        gameTime = server.getGameTime();
        if (newCenter.equals(center)) return;
        ChunkPos old = center;
        center = newCenter;
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) if (!isLoaded(pos)) { blocks.remove(pos); removeBlockEntity(pos); }
        for (BlockPos pos : new ArrayList<>(server.getBlockPositions()))
            if (isLoaded(pos) && (old == null || !ServerLevel.inView(old, new ChunkPos(pos)))) mirror(pos);
    }

    public void mirror(BlockPos pos) {
        BlockEntity before = getBlockEntity(pos);
        setBlock(pos, server.getBlockState(pos), 3);
        BlockEntity be = getBlockEntity(pos), source = server.getBlockEntity(pos);
        if (be != null && be != before && source != null) be.handleUpdateTag(source.getUpdateTag(registryAccess()), registryAccess());
    }

    public record SoundPlay(SoundEvent event, double x, double y, double z, SoundSource source, float volume, float pitch) {}
}
