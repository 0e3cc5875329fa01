// Stand-in host: payload delivery through codecs; what a player without a client is sent goes to its received list.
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
import net.neoforged.neoforge.server.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class Net {
    public static final Map<ResourceLocation, Handlers> PAYLOADS = new HashMap<>();

    private record Handlers(StreamCodec codec, IPayloadHandler toClient, IPayloadHandler toServer) {
        CustomPacketPayload roundTrip(CustomPacketPayload payload) {
            // The buffer carries an empty registry access, so codecs that look up registry entries
            // cannot resolve them here, unlike a real connection, whose buffers carry the game's
            // actual registries.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
            codec.encode(buf, payload);
            return (CustomPacketPayload) codec.decode(buf);
        }
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> toClient, IPayloadHandler<T> toServer) {
        PAYLOADS.put(type.id(), new Handlers(codec, toClient, toServer));
    }

    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Handlers h = PAYLOADS.get(payload.type().id());
        CustomPacketPayload decoded = h.roundTrip(payload);
        if (player.client == null) player.received.add(decoded);
        else Minecraft.getInstance().execute(() -> handle(h.toClient, decoded, player.client));
    }

    public static void toServer(CustomPacketPayload payload) {
        Handlers h = PAYLOADS.get(payload.type().id());
        CustomPacketPayload decoded = h.roundTrip(payload);
        Player client = Minecraft.getInstance().player;
        ServerPlayer sender = client == null ? null : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(client.getUUID());
        if (sender != null) sender.server.execute(() -> handle(h.toServer, decoded, sender));
    }

    private static void handle(IPayloadHandler h, CustomPacketPayload payload, Player player) {
        try {
            h.handle(payload, () -> player);
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("Error handling payload {}", payload.type().id(), e);
        }
    }
}
