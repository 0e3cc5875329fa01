// Stand-in for Minecraft 1.21.1's VertexConsumer: models here emit no vertices.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {}
