// Stand-in host: the payload registry and delivery behind PayloadRegistrar and PacketDistributor.
package standin;

import java.util.*;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * A payload is encoded with its registered codec and decoded again, then handled on the receiving side's main
 * thread: the client's through Minecraft.execute, the server's through MinecraftServer.execute. A player without
 * a client keeps what it is sent in ServerPlayer.received. Without a connection, serverbound payloads are dropped.
 */
public final class Net {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final Map<ResourceLocation, Handlers<?>> PAYLOADS = new HashMap<>();

    private record Handlers<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {}

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
        if (PAYLOADS.putIfAbsent(type.id(), new Handlers<>(codec, toClient, toServer)) != null) {
            throw new IllegalStateException("Duplicate payload registration: " + type.id());
        }
    }

    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Handlers<?> h = PAYLOADS.get(payload.type().id());
        if (h == null || h.toClient() == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the client!");
        CustomPacketPayload decoded = roundTrip(h, payload);
        LocalPlayer client = player.client;
        if (client == null) player.received.add(decoded);
        else Minecraft.getInstance().execute(() -> handle(h, decoded, client, true));
    }

    public static void toServer(CustomPacketPayload payload) {
        Handlers<?> h = PAYLOADS.get(payload.type().id());
        if (h == null || h.toServer() == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the server!");
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer sender = mc.player == null ? null : mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        if (sender == null) return;
        CustomPacketPayload decoded = roundTrip(h, payload);
        sender.server.execute(() -> handle(h, decoded, sender, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(Handlers<T> h, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        h.codec().encode(buf, (T) payload);
        return h.codec().decode(buf);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Handlers<T> h, CustomPacketPayload payload, Player player, boolean client) {
        try {
            (client ? h.toClient() : h.toServer()).handle((T) payload, () -> player);
        } catch (RuntimeException e) {
            LOGGER.error("Error handling payload {}", payload.type().id(), e);
        }
    }
}
