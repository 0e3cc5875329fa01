// Stand-in for Minecraft's SavedData.
package net.minecraft.world.level.saveddata;

import java.io.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;

public abstract class SavedData {
    private boolean dirty;
    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
    public void setDirty() { dirty = true; }

    public void save(File file, HolderLookup.Provider registries) throws IOException {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        // Only the data tag is written here, where Minecraft also stamps the current data version
        // into the root tag.
        root.put("data", save(new CompoundTag(), registries));
        NbtIo.writeCompressed(root, file.toPath());
        dirty = false;
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {}
}
