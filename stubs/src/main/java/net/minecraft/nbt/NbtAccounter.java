// Stand-in for Minecraft's NbtAccounter: the read quota NbtIo takes (never enforced here).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
