/*
 * Draws the Glaiden cape on the back of the one player GlaidenElytraLayer names, while the cape
 * showcase is on, the player is visible, the cape model part is shown and no elytra is worn (the
 * elytra then carries the cape texture instead). install adds the layer to a player renderer;
 * layersOf reaches the renderer's live layer list, which LivingEntityRenderer keeps protected.
 */
package tornezo.client.cape;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.Items;

import tornezo.cape.GlaidenCape;

/**
 * Back cape for the player Glaiden_ while the cape showcase is on.
 */
public class GlaidenCapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
                    "textures/entity/glaiden_cape.png");

    public GlaidenCapeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!GlaidenCape.isEnabled() || !"Glaiden_".equals(entity.getGameProfile().getName())
                || entity.isInvisible() || !entity.isModelPartShown(PlayerModelPart.CAPE)
                || entity.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA)) return;
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.0F, 0.125F); // vanilla cape layer depth offset
        // Half a turn about the vertical axis, as the vanilla cape layer does, so the cloak hangs
        // behind the body with its outer face out.
        poseStack.scale(-1.0F, 1.0F, -1.0F);
        VertexConsumer vc = ItemRenderer.getArmorFoilBuffer(
                buffer, RenderType.armorCutoutNoCull(TEXTURE), false);
        this.getParentModel().renderCloak(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    /** Adds the cape layer to a player renderer. */
    public static void install(PlayerRenderer pr) {
        List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = layersOf(pr);
        if (layers != null) layers.add(new GlaidenCapeLayer(pr));
    }

    /** The renderer's live, mutable layer list, or null if it can't be reached. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layersOf(
            PlayerRenderer pr) {
        try {
            Field f = LivingEntityRenderer.class.getDeclaredField("layers");
            f.setAccessible(true);
            return (List) f.get(pr);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
