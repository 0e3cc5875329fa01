// Stand-in for Minecraft's NbtIo: the binary NBT format, plain or gzipped.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            return read(in);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            write(tag, out);
        }
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readTag(in, Tag.TAG_COMPOUND);
    }

    private static Tag readTag(DataInput in, int id) throws IOException {
        if (id == Tag.TAG_COMPOUND) {
            CompoundTag c = new CompoundTag();
            for (byte t; (t = in.readByte()) != Tag.TAG_END; ) {
                String key = in.readUTF();
                c.put(key, readTag(in, t));
            }
            return c;
        }
        if (id != Tag.TAG_LIST) return ValueTag.read(in, id);
        ListTag l = new ListTag();
        byte t = in.readByte();
        for (int i = in.readInt(); i > 0; i--) l.add(readTag(in, t));
        return l;
    }
}
