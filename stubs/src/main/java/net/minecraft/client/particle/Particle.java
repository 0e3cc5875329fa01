// Stand-in for Minecraft's Particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.*;

public abstract class Particle {
    protected int age, lifetime;
    protected boolean hasPhysics = true;
    protected float alpha = 1;

    /**
     * Position is ignored here.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {}

    public void tick() { age++; }
    public abstract ParticleRenderType getRenderType();
}
