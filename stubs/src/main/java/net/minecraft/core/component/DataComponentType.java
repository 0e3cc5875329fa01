// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import java.util.function.*;
import net.minecraft.nbt.*;

public record DataComponentType<T>(String id, Function<T, Tag> saver, Function<Tag, T> loader) {
    @SuppressWarnings("unchecked") public Tag save(Object value) { return saver.apply((T) value); }
    public T load(Tag tag) { return loader.apply(tag); }
    public String toString() { return id; }
}
