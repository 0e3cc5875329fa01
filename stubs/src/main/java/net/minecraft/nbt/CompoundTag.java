// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {
    public void putInt(String key, int v) { put(key, new ValueTag(TAG_INT, v)); }
    public void putLong(String key, long v) { put(key, new ValueTag(TAG_LONG, v)); }
    public void putFloat(String key, float v) { put(key, new ValueTag(TAG_FLOAT, v)); }
    public void putString(String key, String v) { put(key, new ValueTag(TAG_STRING, v)); }
    public void putBoolean(String key, boolean v) { put(key, new ValueTag(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public boolean contains(String key) { return containsKey(key); }
    /**
     * Type 99, which Minecraft treats as any number, never matches here.
     */
    public boolean contains(String key, int type) { Tag t = get(key); return t != null && t.getId() == type; }
    private Number num(String key) { return get(key) instanceof ValueTag v && v.value() instanceof Number n ? n : 0; }
    public int getInt(String key) { return num(key).intValue(); }
    public long getLong(String key) { return num(key).longValue(); }
    public float getFloat(String key) { return num(key).floatValue(); }
    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }
    public String getString(String key) { return contains(key, TAG_STRING) ? get(key).getAsString() : ""; }
    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /**
     * Ignores the element type; Minecraft returns an empty list when it does not match.
     */
    public ListTag getList(String key, int type) { return get(key) instanceof ListTag l ? l : new ListTag(); }
    public Set<String> getAllKeys() { return keySet(); }
    public byte getId() { return TAG_COMPOUND; }
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }
}
