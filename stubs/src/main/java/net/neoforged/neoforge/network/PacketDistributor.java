// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.server.*;
import standin.*;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) { Net.toServer(payload); }
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { Net.toClient(player, payload); }
    public static void sendToAllPlayers(CustomPacketPayload payload) { send(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers(), payload); }
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos pos, CustomPacketPayload payload) { send(level.playersTracking(pos), payload); }
    /**
     * Sends to players tracking the entity's chunk, where NeoForge sends to players tracking the
     * entity, plus the entity itself if it is a player.
     */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) { send(((ServerLevel) entity.level()).playersTracking(entity.chunkPosition()), payload); }
    private static void send(List<ServerPlayer> players, CustomPacketPayload payload) { for (ServerPlayer p : List.copyOf(players)) Net.toClient(p, payload); }
}
