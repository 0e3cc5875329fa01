/*
 * The radio pulse particle: a sprite from the radio_pulse sprite set that hangs in place, grows
 * and fades out over one second.
 */
package tornezo.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RadioPulseParticle extends TextureSheetParticle {

    protected RadioPulseParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.lifetime = 20;
        this.hasPhysics = false;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        // super.tick advances age and removes the particle once age reaches lifetime, so the
        // growth and fade below run only while it is still alive.
        super.tick();
        // Grows 0.02 per tick, about 0.4 over its 20 ticks, on top of the starting size.
        this.quadSize += 0.02f;
        // The float cast keeps the division from being integer division; alpha falls linearly,
        // e.g. age 5 gives 0.75 and age 10 gives 0.5.
        this.alpha = 1.0f - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // A translucent sheet is needed for the falling alpha to blend rather than cut out.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Built by registerSpriteSet with the sprites loaded for RADIO_PULSE. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y,
                                       double z, double xSpeed, double ySpeed, double zSpeed) {
            // The speed arguments are ignored, so the pulse stays where it was spawned.
            return new RadioPulseParticle(level, x, y, z, sprites);
        }
    }
}
