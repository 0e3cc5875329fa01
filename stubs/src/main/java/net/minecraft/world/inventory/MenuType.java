// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.common.extensions.*;

public record MenuType<T extends AbstractContainerMenu>(IMenuTypeExtension<T> factory) implements IMenuTypeExtension<T> {
    public T create(int id, Inventory inv, RegistryFriendlyByteBuf extraData) { return factory.create(id, inv, extraData); }
}
