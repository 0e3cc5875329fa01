// Stand-in host: the payload registry and delivery behind PayloadRegistrar and PacketDistributor.
package standin;

import java.util.*;

import com.mojang.logging.*;
import io.netty.buffer.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.handling.*;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// A payload goes through its codec (encode, decode), then its handler runs on the other side's main thread;
// what a player without a client is sent collects in ServerPlayer.received.
public final class Net {
    public static final Map<ResourceLocation, Handlers<?>> PAYLOADS = new HashMap<>();

    private record Handlers<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {}

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
        PAYLOADS.put(type.id(), new Handlers<>(codec, toClient, toServer));
    }

    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Handlers<?> h = handlers(payload, true);
        CustomPacketPayload decoded = roundTrip(h, payload);
        Player client = player.client;
        if (client == null) player.received.add(decoded);
        else Minecraft.getInstance().execute(() -> handle(h, decoded, client, true));
    }

    public static void toServer(CustomPacketPayload payload) {
        Handlers<?> h = handlers(payload, false);
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer sender = mc.player == null ? null : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(mc.player.getUUID());
        if (sender == null) return;
        CustomPacketPayload decoded = roundTrip(h, payload);
        sender.server.execute(() -> handle(h, decoded, sender, false));
    }

    private static Handlers<?> handlers(CustomPacketPayload payload, boolean toClient) {
        Handlers<?> h = PAYLOADS.get(payload.type().id());
        if (h == null || (toClient ? h.toClient() : h.toServer()) == null)
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client!" : "server!"));
        return h;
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
            LogUtils.getLogger().error("Error handling payload {}", payload.type().id(), e);
        }
    }
}
