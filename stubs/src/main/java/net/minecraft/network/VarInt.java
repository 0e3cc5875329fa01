// Stand-in for Minecraft's VarInt: 7 bits a byte, high bit set while more follow (longs too, as VarLong).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static ByteBuf write(ByteBuf buf, long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) buf.writeByte((int) (value & 0x7F) | 0x80);
        return buf.writeByte((int) value);
    }

    public static ByteBuf write(ByteBuf buf, int value) { return write(buf, value & 0xFFFFFFFFL); }

    public static long readLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static int read(ByteBuf buf) { return (int) readLong(buf); }
}
