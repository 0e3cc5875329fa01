// Stand-in for Minecraft's number and string tags, folded into one class.
package net.minecraft.nbt;

import java.io.*;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) { this.id = (byte) id; this.value = value; }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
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
            case TAG_STRING -> in.readUTF();
            default -> throw new IOException("Unsupported tag type " + id);
        });
    }

    @Override public String getAsString() { return String.valueOf(value); }
    @Override public boolean equals(Object o) { return o instanceof ValueTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return id == TAG_STRING ? '"' + (String) value + '"' : String.valueOf(value); }
}
