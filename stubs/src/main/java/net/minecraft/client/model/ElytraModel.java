// Stand-in for Minecraft's ElytraModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.*;

public class ElytraModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * Ignores root; Minecraft takes the wing parts from it.
     */
    public ElytraModel(ModelPart root) {}
}
