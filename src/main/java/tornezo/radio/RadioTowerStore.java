/*
 * Keeps a per-level saved map from packed block position to a tower record, persisted as a list of
 * compound tags in the world's saved data. Callers get the store for a ServerLevel through get,
 * change it with set and remove, which flag it for saving, and read it through all. Retranslator
 * towers store a target dimension and position and always use default relay and filter values.
 * Other towers store their smart config or, without one, the defaults. save writes every record's
 * common fields, and load rebuilds records, filling in defaults for any fields a tag lacks.
 */
package tornezo.radio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Uložený seznam rádiových věží ve světě — pozice, frekvence, rádius
 * a nastavení věže.
 * <p>
 * Klíčem je {@link BlockPos#asLong()}.
 */
public class RadioTowerStore extends SavedData {
    /**
     * Name of the saved-data entry in the level's data storage.
     */
    public static final String ID = "glaidens_radio_towers";

    /**
     * Záznam jedné věže.
     * <p>
     * <b>Retranslator</b> ({@code retrans=true}): používá {@code freq} a {@code radius},
     * ostatní kolonky mají výchozí hodnoty. Navíc má {@code targetDim} + {@code targetPos}:
     * cílovou dimenzi a pozici.
     */
    public record Rec(boolean smart, float freq, int radius,
                      boolean relayFm, boolean relayVhf, boolean fmFilter, boolean vhfFilter, float vhfFreq,
                      boolean retrans, String targetDim, long targetPos) {
        /**
         * Defaults: FM and VHF relay on, FM filter on, VHF filter off, VHF frequency 150, not a
         * retranslator.
         */
        public Rec(boolean smart, float freq, int radius) {
            this(smart, freq, radius, true, true, true, false, 150f, false, "", 0L);
        }
        public Rec(boolean smart, float freq, int radius,
                   boolean relayFm, boolean relayVhf, boolean fmFilter, boolean vhfFilter, float vhfFreq) {
            // Same as the full form, but with the retranslator flag off and an empty target.
            this(smart, freq, radius, relayFm, relayVhf, fmFilter, vhfFilter, vhfFreq, false, "", 0L);
        }
    }

    /**
     * The key is BlockPos.asLong, so there is one record per position; a second set at the same
     * position replaces the first.
     */
    private final Map<Long, Rec> towers = new HashMap<>();

    public static RadioTowerStore get(ServerLevel level) {
        // Returns the existing store for this level, loading it from saved data or creating an
        // empty one on first use. Each level, and so each dimension, has its own store.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(RadioTowerStore::new, RadioTowerStore::load), ID);
    }

    public void set(BlockPos pos, RadioFrequencyManager.TowerInfo info) {
        Rec rec;
        if (info.isRetranslator()) {
            // A retranslator is stored with smart off and default relay settings. Its target
            // dimension is kept as a resource location string and its target position is packed
            // into a long.
            rec = new Rec(false, info.frequency, info.radius,
                    true, true, true, false, 150f, // relay/filtry/vhf: výchozí hodnoty
                    true, info.targetDim.location().toString(), info.targetPos.asLong());
        } else {
            RadioFrequencyManager.SmartConfig cfg = info.cfg;
            // Without a smart config, the three-argument defaults apply.
            rec = cfg != null
                    ? new Rec(info.smart, info.frequency, info.radius,
                            cfg.relayFm, cfg.relayVhf, cfg.fmFilter, cfg.vhfFilter, cfg.vhfFreq)
                    : new Rec(info.smart, info.frequency, info.radius);
        }
        towers.put(pos.asLong(), rec);
        // Flags the data so the level saves it.
        setDirty();
    }

    public void remove(BlockPos pos) {
        // Flags for saving only when a record was actually removed.
        if (towers.remove(pos.asLong()) != null) setDirty();
    }

    /**
     * Returns the backing map itself; only set and remove flag the data for saving.
     */
    public Map<Long, Rec> all() { return towers; }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider reg) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, Rec> e : towers.entrySet()) {
            CompoundTag t = new CompoundTag();
            Rec rec = e.getValue();
            t.putLong("pos", e.getKey());
            t.putBoolean("smart", rec.smart());
            t.putFloat("freq", rec.freq());
            t.putInt("radius", rec.radius());
            t.putBoolean("relayFm", rec.relayFm());
            t.putBoolean("relayVhf", rec.relayVhf());
            t.putBoolean("fmFilter", rec.fmFilter());
            t.putBoolean("vhfFilter", rec.vhfFilter());
            t.putFloat("vhfFreq", rec.vhfFreq());
            // Retranslator fields are written only when the flag is set, so a tag without them
            // reads back as a normal tower.
            if (rec.retrans()) {
                t.putBoolean("retrans", true);
                t.putString("targetDim", rec.targetDim());
                t.putLong("targetPos", rec.targetPos());
            }
            list.add(t);
        }
        tag.put("towers", list);
        return tag;
    }

    public static RadioTowerStore load(CompoundTag tag, HolderLookup.Provider reg) {
        RadioTowerStore s = new RadioTowerStore();
        ListTag list = tag.getList("towers", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            boolean smart = t.getBoolean("smart");
            float freq = t.getFloat("freq");
            int radius = t.getInt("radius");
            Rec rec;
            // Checked first because save writes relayFm for every record, retranslators included,
            // so the relayFm branch would otherwise catch them. The smart flag and relay settings
            // are reset to defaults here.
            if (t.getBoolean("retrans")) {
                rec = new Rec(false, freq, radius,
                        true, true, true, false, 150f,
                        true, t.getString("targetDim"), t.getLong("targetPos"));
            } else if (t.contains("relayFm")) {
                // A tag without vhfFreq falls back to 150.
                rec = new Rec(smart, freq, radius,
                        t.getBoolean("relayFm"), t.getBoolean("relayVhf"),
                        t.getBoolean("fmFilter"), t.getBoolean("vhfFilter"),
                        t.contains("vhfFreq") ? t.getFloat("vhfFreq") : 150f);
            } else {
                // Tags without relay settings get the three-argument defaults.
                rec = new Rec(smart, freq, radius);
            }
            s.towers.put(t.getLong("pos"), rec);
        }
        return s;
    }
}
