/*
 * Draws the elytra with the cape texture for one hard-coded profile name, instead of the stock
 * elytra texture. That happens only when the chest slot holds an elytra, the showcase toggle is
 * on, the player is visible and the cape model part is shown. In every other case it falls back to
 * the inherited ElytraLayer drawing. replaceVanilla takes the player renderer's layer list from
 * GlaidenCapeLayer.layersOf and overwrites the first plain ElytraLayer at the same index, so layer
 * order is kept and only one elytra layer ever runs.
 */
package tornezo.client.cape;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import tornezo.cape.GlaidenCape;

/**
 * When the player Glaiden_ wears an elytra while the cape showcase is on,
 * draws the elytra with the Glaiden cape texture instead of the vanilla
 * elytra texture. Everyone else gets the vanilla elytra layer.
 */
public class GlaidenElytraLayer extends ElytraLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    // The same cape texture the back cape uses.
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod",
                    "textures/entity/glaiden_cape.png");

    /**
     * A separate elytra model baked from the stock elytra layer definition; it is posed and drawn
     * only on the custom path, leaving the superclass's own drawing untouched.
     */
    private final ElytraModel<AbstractClientPlayer> model;

    public GlaidenElytraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
                              EntityModelSet models) {
        super(renderer, models);
        this.model = new ElytraModel<>(models.bakeLayer(ModelLayers.ELYTRA));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        // Only hijack the elytra while the cape showcase is on — otherwise
        // the vanilla elytra is drawn.
        if (chest.is(Items.ELYTRA) && GlaidenCape.isEnabled()
                && "Glaiden_".equals(entity.getGameProfile().getName())
                && !entity.isInvisible() && entity.isModelPartShown(PlayerModelPart.CAPE)) {
            // Push and pop bracket the depth offset so the translation does not carry over into
            // layers drawn after this one.
            poseStack.pushPose();
            poseStack.translate(0.0F, 0.0F, 0.125F); // vanilla elytra layer depth offset
            // Copying the parent model's properties before setupAnim lets the wings follow the
            // body's current pose rather than a default one.
            this.getParentModel().copyPropertiesTo(model); // follow the parent model's pose
            model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // The foil buffer takes the stack's hasFoil flag, so an enchanted elytra still shows
            // its glint over the cape texture.
            VertexConsumer vc = ItemRenderer.getArmorFoilBuffer(
                    buffer, RenderType.armorCutoutNoCull(TEXTURE), chest.hasFoil());
            model.renderToBuffer(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
            poseStack.popPose();
            // Returning here keeps super.render from drawing a second, stock-textured elytra over
            // the custom one.
            return;
        }
        super.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount,
                partialTicks, ageInTicks, netHeadYaw, headPitch);
    }

    /** Swap the vanilla elytra layer for ours, in place, so it renders once. */
    public static void replaceVanilla(PlayerRenderer pr, EntityModelSet models) {
        // A null list means the renderer's layers could not be reached; the renderer is then left
        // unchanged.
        List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = GlaidenCapeLayer.layersOf(pr);
        if (layers == null) return;
        for (int i = 0; i < layers.size(); i++) {
            RenderLayer<?, ?> l = layers.get(i);
            // Skipping GlaidenElytraLayer makes repeated calls harmless: once swapped, no plain
            // elytra layer remains and the loop ends without change.
            if (l instanceof ElytraLayer<?, ?> && !(l instanceof GlaidenElytraLayer)) {
                layers.set(i, new GlaidenElytraLayer(pr, models));
                return;
            }
        }
    }
}
