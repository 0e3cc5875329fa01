// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.common.extensions.*;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final IMenuTypeExtension<T> factory;
    public MenuType(IMenuTypeExtension<T> factory) { this.factory = factory; }
    public T create(int id, Inventory inv, RegistryFriendlyByteBuf extraData) { return factory.create(id, inv, extraData); }
}
