// Stand-in for Minecraft's FriendlyByteBuf: a view of a netty buffer (own read/write indexes) with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeUtf(String s) { ByteBufCodecs.STRING_UTF8.encode(this, s); return this; }
    public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeEnum(Enum<?> e) { VarInt.write(this, e.ordinal()); return this; }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[VarInt.read(this)]; }
    public FriendlyByteBuf writeByteArray(byte[] a) { ByteBufCodecs.BYTE_ARRAY.encode(this, a); return this; }
    public byte[] readByteArray() { return ByteBufCodecs.BYTE_ARRAY.decode(this); }
}
