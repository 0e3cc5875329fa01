// Stand-in for Minecraft 1.21.1's Particle: ages until its lifetime ends; no motion.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected int age, lifetime;
    protected boolean hasPhysics = true;
    protected float alpha = 1.0f;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {}

    public void tick() { if (age++ >= lifetime) removed = true; }
    public boolean isAlive() { return !removed; }
    public abstract ParticleRenderType getRenderType();
}
