// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.capabilities.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public boolean thundering;
    protected Level(ResourceKey<Level> dimension, boolean isClientSide) { this.dimension = dimension; this.isClientSide = isClientSide; }
    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public MinecraftServer getServer() { return null; }
    /**
     * Always empty here, unlike Minecraft, which gives the level's registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    /**
     * Always true here, unlike Minecraft, which checks the build height and whether the chunk is
     * loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public boolean isThundering() { return thundering; }
    public abstract List<? extends Player> players();
    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public Set<BlockPos> getBlockPositions() { return blocks.keySet(); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    // Flag 1 notifies the neighbours; block callbacks run on the server only.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (old.hasBlockEntity()) removeBlockEntity(pos);
        if (state.hasBlockEntity() && getBlockEntity(pos) == null) {
            BlockEntity be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, false);
            // Only flag 1 is read; Minecraft also acts on flag 2 by sending the change to clients.
            if ((flags & 1) != 0) updateNeighbours(pos, state.getBlock(), false);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Skips Minecraft's check that the block state at the position takes a block entity.
     */
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Reaches only the side neighbours; Minecraft also updates a comparator one block past a solid
     * neighbour.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) { updateNeighbours(pos, block, true); }
    private void updateNeighbours(BlockPos pos, Block block, boolean comparatorsOnly) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            if (!comparatorsOnly || n.getY() == pos.getY() && getBlockState(n).is(Blocks.COMPARATOR)) getBlockState(n).handleNeighborChanged(this, n, block, pos, false);
        }
    }
    /**
     * Only the block's own output counts; Minecraft also passes strong power through solid blocks.
     */
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    public boolean hasNeighborSignal(BlockPos pos) { return Arrays.stream(Direction.values()).anyMatch(d -> getSignal(pos.relative(d), d) > 0); }
    public Entity getEntity(int id) { return Stream.concat(players().stream(), entities.stream()).filter(e -> e.getId() == id).findFirst().orElse(null); }
    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) { return cap.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }
}
