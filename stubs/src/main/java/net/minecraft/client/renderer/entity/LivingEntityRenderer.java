// Stand-in for Minecraft's LivingEntityRenderer (the mod reaches "layers" by reflection).
package net.minecraft.client.renderer.entity;

import java.util.*;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.layers.*;
import net.minecraft.world.entity.*;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) { this.model = model; }

    @Override public M getModel() { return model; }

    @Override public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Only runs layers, with zeroed limb and head angles; Minecraft also draws the model.
        for (RenderLayer<T, M> l : layers) l.render(pose, buffers, light, entity, 0, 0, partialTick, entity.tickCount + partialTick, 0, 0);
    }
}
