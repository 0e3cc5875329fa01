/*
 * Registers the mod's particle types under the example_radio_mod namespace. RADIO_PULSE is a
 * simple particle with no options; the client gives it a sprite-based provider in ClientSetup.
 */
package tornezo.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "example_radio_mod");

    /** false: the particle obeys the client's particle setting like any other. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RADIO_PULSE =
            PARTICLES.register("radio_pulse", () -> new SimpleParticleType(false));
}
