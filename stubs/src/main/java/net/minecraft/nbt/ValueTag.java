// Stand-in for Minecraft's number and string tags.
package net.minecraft.nbt;

import java.io.*;

record ValueTag(byte id, Object value) implements Tag {
    ValueTag(int id, Object value) { this((byte) id, value); }
    public byte getId() { return id; }
    public Tag copy() { return this; }
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            case TAG_FLOAT -> out.writeFloat((Float) value);
            default -> out.writeUTF((String) value);
        }
    }
    static ValueTag read(DataInput in, int id) throws IOException {
        return new ValueTag(id, switch (id) {
            case TAG_BYTE -> in.readByte();
            case TAG_INT -> in.readInt();
            case TAG_LONG -> in.readLong();
            case TAG_FLOAT -> in.readFloat();
            default -> in.readUTF();
        });
    }
    public String getAsString() { return String.valueOf(value); }
    public String toString() { return id == TAG_STRING ? '"' + (String) value + '"' : String.valueOf(value); }
}
