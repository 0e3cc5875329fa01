// Stand-in for Minecraft's NbtIo.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            in.readByte();
            in.readUTF();
            return (CompoundTag) read(in, Tag.TAG_COMPOUND);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    private static Tag read(DataInput in, int id) throws IOException {
        if (id == Tag.TAG_COMPOUND) {
            CompoundTag c = new CompoundTag();
            for (byte t; (t = in.readByte()) != Tag.TAG_END; ) c.put(in.readUTF(), read(in, t));
            return c;
        }
        if (id != Tag.TAG_LIST) return ValueTag.read(in, id);
        ListTag l = new ListTag();
        byte t = in.readByte();
        for (int i = in.readInt(); i > 0; i--) l.add(read(in, t));
        return l;
    }
}
