// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.world.entity.*;

public abstract class EntityModel<T extends Entity> {
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
    /**
     * Draws nothing here.
     */
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay) {}
    public void copyPropertiesTo(EntityModel<T> other) {}
}
