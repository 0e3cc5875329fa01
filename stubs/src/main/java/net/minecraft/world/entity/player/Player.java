// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;
import com.mojang.authlib.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {};
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Message> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        uuid = gameProfile.getId();
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }
    public Inventory getInventory() { return inventory; }
    public GameProfile getGameProfile() { return gameProfile; }
    public Component getName() { return Component.literal(gameProfile.getName()); }
    public double getEyeY() { return getY() + 1.62; }
    /**
     * This is always true, while Minecraft reads the player's model-part settings.
     */
    public boolean isModelPartShown(PlayerModelPart part) { return true; }
    public void closeContainer() { containerMenu = inventoryMenu; }
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.items.get(inventory.selected);
            case OFFHAND -> inventory.offhand.get(0);
            case CHEST -> inventory.armor.get(2);
        };
    }
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The item entity is spawned without the throw motion or pickup delay that Minecraft's
        // drop gives it.
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().entities.add(e);
        return e;
    }
    public record Message(Component text, boolean actionBar) {
        public String toString() { return (actionBar ? "[actionbar] " : "[chat] ") + text.getString(); }
    }
}
