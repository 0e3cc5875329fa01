// Stand-in for Minecraft's ByteBufCodecs; lengths are plain ints.
package net.minecraft.network.codec;

import static java.nio.charset.StandardCharsets.UTF_8;
import java.util.*;
import java.util.function.*;
import io.netty.buffer.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((buf, a) -> buf.writeInt(a.length).writeBytes(a), buf -> {
        byte[] a = new byte[buf.readInt()];
        buf.readBytes(a);
        return a;
    });
    /**
     * No length cap, unlike Minecraft's 32767-character limit.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> BYTE_ARRAY.encode(buf, s.getBytes(UTF_8)), buf -> new String(BYTE_ARRAY.decode(buf), UTF_8));
    /**
     * maxSize is ignored; Minecraft rejects longer lists when encoding or decoding.
     */
    static <B extends ByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            buf.writeInt(list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            List<V> list = new ArrayList<>();
            for (int n = buf.readInt(); n > 0; n--) list.add(codec.decode(buf));
            return list;
        });
    }
}
