// Stand-in for Minecraft's ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.*;

public class ModelLayers {
    public static final ModelLayerLocation ELYTRA = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("elytra"), "main");
}
