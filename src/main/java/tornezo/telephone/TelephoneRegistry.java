/*
 * Maps phone numbers to the players who hold them, kept in the overworld's saved data so numbers
 * outlast a restart. attach loads the map of the running server when it starts, and reset forgets
 * it when it stops, so nothing carries into the next world. A phone's first use draws a number no
 * other phone has (freeNumber); every use binds it to the user.
 */
package tornezo.telephone;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

public class TelephoneRegistry extends SavedData {

    /** Name of the saved-data entry in the overworld's data storage. */
    public static final String ID = "glaidens_phone_numbers";

    /** The running server's registry; null while none runs. */
    private static TelephoneRegistry current;

    /** Number -> the player holding the phone with that number. */
    private final Map<String, UUID> numbers = new HashMap<>();

    public static void attach(MinecraftServer s) {
        current = s.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TelephoneRegistry::new, TelephoneRegistry::load), ID);
    }

    public static void reset() {
        current = null;
    }

    /** The player holding the number, null when nobody does. */
    public static UUID holder(String number) {
        return current.numbers.get(number);
    }

    public static void bind(String number, UUID uuid) {
        if (!uuid.equals(current.numbers.put(number, uuid))) current.setDirty();
    }

    /** A number of at most six digits that no phone has yet. */
    public static String freeNumber(RandomSource random) {
        String n;
        do n = String.valueOf(random.nextInt(1_000_000)); while (current.numbers.containsKey(n));
        return n;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        numbers.forEach((n, uuid) -> tag.putString(n, uuid.toString()));
        return tag;
    }

    private static TelephoneRegistry load(CompoundTag tag, HolderLookup.Provider registries) {
        TelephoneRegistry r = new TelephoneRegistry();
        for (String n : tag.getAllKeys()) r.numbers.put(n, UUID.fromString(tag.getString(n)));
        return r;
    }
}
