// Stand-in for Minecraft's number and string tags.
package net.minecraft.nbt;

record ValueTag(int id, Object value) implements Tag {
    public byte getId() { return (byte) id; }
    public Tag copy() { return this; }
    public String getAsString() { return String.valueOf(value); }
    /**
     * No escaping, unlike Minecraft's quoted strings.
     */
    public String toString() { return id == TAG_STRING ? '"' + (String) value + '"' : String.valueOf(value); }
}
