// Stand-in for NeoForge's PacketDistributor: each payload goes through its codec to the handler of the other side.
package net.neoforged.neoforge.network;

import java.util.*;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import standin.Net;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Net.toServer(payload);
        for (CustomPacketPayload p : payloads) Net.toServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(List.of(player), payload, payloads);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers(), payload, payloads);
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(level.playersTracking(chunkPos), payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<ServerPlayer> to = new ArrayList<>(((ServerLevel) entity.level()).playersTracking(entity.chunkPosition()));
        if (entity instanceof ServerPlayer p && !to.contains(p)) to.add(p);
        send(to, payload, payloads);
    }

    private static void send(List<ServerPlayer> players, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer p : List.copyOf(players)) {
            Net.toClient(p, payload);
            for (CustomPacketPayload more : payloads) Net.toClient(p, more);
        }
    }
}
