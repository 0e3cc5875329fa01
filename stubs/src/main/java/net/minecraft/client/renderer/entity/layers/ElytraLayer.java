// Stand-in for Minecraft's ElytraLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class ElytraLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ElytraModel<T> model;

    public ElytraLayer(RenderLayerParent<T, M> renderer, EntityModelSet models) {
        super(renderer);
        model = new ElytraModel<>(models.bakeLayer(ModelLayers.ELYTRA));
    }

    @Override public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
                                 float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.is(Items.ELYTRA)) model.renderToBuffer(pose, ItemRenderer.getArmorFoilBuffer(buffers,
                RenderType.armorCutoutNoCull(ResourceLocation.withDefaultNamespace("textures/entity/elytra.png")), chest.hasFoil()), light, OverlayTexture.NO_OVERLAY);
    }
}
