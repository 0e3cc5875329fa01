// Stand-in for NeoForge's EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.entity.player.*;
import net.minecraft.client.resources.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class AddLayers extends EntityRenderersEvent {
        public Set<PlayerSkin.Model> getSkins() { return Minecraft.getInstance().playerRenderers.keySet(); }
        public PlayerRenderer getSkin(PlayerSkin.Model model) { return Minecraft.getInstance().playerRenderers.get(model); }
        /**
         * Builds a new model set on each call, unlike NeoForge, which hands out the game's loaded
         * one.
         */
        public EntityModelSet getEntityModels() { return new EntityModelSet(); }
    }
}
