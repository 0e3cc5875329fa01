// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import java.util.function.*;
import net.minecraft.nbt.*;

public final class DataComponentType<T> {
    private final String id;
    private final Function<T, Tag> save;
    private final Function<Tag, T> load;
    DataComponentType(String id, Function<T, Tag> save, Function<Tag, T> load) { this.id = id; this.save = save; this.load = load; }
    @SuppressWarnings("unchecked") public Tag save(Object value) { return save.apply((T) value); }
    public T load(Tag tag) { return load.apply(tag); }
    public String toString() { return id; }
}
