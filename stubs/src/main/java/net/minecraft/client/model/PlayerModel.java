// Stand-in for Minecraft's PlayerModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.world.entity.*;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * Draws no cape here.
     */
    public void renderCloak(PoseStack pose, VertexConsumer buffer, int light, int overlay) {}
}
