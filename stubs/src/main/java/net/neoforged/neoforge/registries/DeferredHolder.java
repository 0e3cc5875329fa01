// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    final ResourceKey<R> key;
    DeferredHolder(ResourceKey<R> key) { this.key = key; }
    /**
     * Looks the entry up afresh on each call; NeoForge caches the bound entry and throws while it
     * is unregistered.
     */
    @SuppressWarnings("unchecked")
    public T get() { return (T) BuiltInRegistries.REGISTRY.get(key.registry()).get(key.location()); }
    public R value() { return get(); }
    public ResourceLocation getId() { return key.location(); }
}
