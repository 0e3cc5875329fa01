// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static int lastId;
    private int id = ++lastId;
    protected UUID uuid = UUID.randomUUID();
    public int tickCount;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private boolean shiftKeyDown;
    private float yRot;
    protected Entity(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public RandomSource getRandom() { return level.random; }
    public void setLevel(Level level) { this.level = level; }
    /**
     * This gives the class's simple name, while Minecraft's Entity uses its entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }
    public MinecraftServer getServer() { return level.getServer(); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public ChunkPos chunkPosition() { return new ChunkPos(BlockPos.containing(position)); }
    /**
     * The eye is at the feet here, while Minecraft adds the entity's eye height to y.
     */
    public double getEyeY() { return position.y; }
    public Vec3 getEyePosition(float partialTicks) { return new Vec3(position.x, getEyeY(), position.z); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * This is always false, while Minecraft reads the entity's invisible flag.
     */
    public boolean isInvisible() { return false; }
}
