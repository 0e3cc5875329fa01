// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;
    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        File file = new File(dataFolder, name + ".dat");
        SavedData data = cache.get(name);
        try {
            // The stored data compound is read as is, with no data-fixer step, unlike Minecraft,
            // which upgrades older saves by their data version.
            if (data == null) data = file.exists() ? factory.deserializer().apply(NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap()).getCompound("data"), registries) : factory.constructor().get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(name, data);
        return (T) data;
    }

    public void save() {
        dataFolder.mkdirs();
        try {
            for (var e : cache.entrySet()) e.getValue().save(new File(dataFolder, e.getKey() + ".dat"), registries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
