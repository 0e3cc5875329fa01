/*
 * Registers two server command trees. /radio sends sound-play and stop packets through
 * RadioNetwork to clients. /Gcape changes the shared GlaidenCape flag and broadcasts the new state
 * to every player. Each executes lambda pulls its parsed arguments from the context and passes
 * them to a private helper, which sends packets, reports feedback to the source and returns the
 * count Brigadier takes as the command result.
 */
package tornezo.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

import tornezo.cape.GlaidenCape;
import tornezo.network.RadioNetwork;

/*
 * /radio commands:
 *  - /radio play <url>                play at the executor's position
 *  - /radio playat <pos> <url>        play at a single block
 *  - /radio playto <players> <url>    play to the given players
 *  - /radio stop                      stop all command sounds
 */
public class RadioCommand {

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The requires check sits on the root literal, so every /radio subcommand needs permission
        // level 2 or higher.
        var root = Commands.literal("radio")
                .requires(src -> src.hasPermission(2));

        // greedyString consumes the rest of the input, spaces included, so url has to stay the
        // last argument in every branch.
        root.then(Commands.literal("play")
                .then(Commands.argument("url", StringArgumentType.greedyString())
                        .executes(ctx -> playAtExecutor(ctx.getSource(), StringArgumentType.getString(ctx, "url")))));

        root.then(Commands.literal("playat")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("url", StringArgumentType.greedyString())
                                .executes(ctx -> playAt(ctx.getSource(),
                                        BlockPosArgument.getBlockPos(ctx, "pos"),
                                        StringArgumentType.getString(ctx, "url"))))));

        root.then(Commands.literal("playto")
                .then(Commands.argument("players", EntityArgument.players())
                        .then(Commands.argument("url", StringArgumentType.greedyString())
                                .executes(ctx -> playTo(ctx.getSource(),
                                        EntityArgument.getPlayers(ctx, "players"),
                                        StringArgumentType.getString(ctx, "url"))))));

        root.then(Commands.literal("stop")
                .executes(ctx -> stopAll(ctx.getSource())));

        d.register(root);


        // /Gcape is visible and runnable only when the source entity is a ServerPlayer whose
        // profile name equals one fixed string, so the console and command blocks always fail the
        // check.
        var cape = Commands.literal("Gcape")
                .requires(src -> {
                    Entity e = src.getEntity();
                    return e instanceof ServerPlayer p && "Example_Player".equals(p.getGameProfile().getName());
                });

// /Gcape -> toggle
        cape.executes(ctx -> setCape(ctx.getSource(), null));
// /Gcape on
        cape.then(Commands.literal("on")
                .executes(ctx -> setCape(ctx.getSource(), true)));
// /Gcape off
        cape.then(Commands.literal("off")
                .executes(ctx -> setCape(ctx.getSource(), false)));

        d.register(cape);
    }


    /**
     * A null state flips the flag and takes the new value from GlaidenCape.toggle(), while true or
     * false sets it directly. In every case all online players receive the resulting value, and
     * the false flag in sendSuccess keeps the feedback with the executor instead of echoing it to
     * other operators.
     */
    private static int setCape(CommandSourceStack src, Boolean state) {
        boolean now;
        if (state == null) {
            now = GlaidenCape.toggle();
        } else {
            GlaidenCape.set(state);
            now = state;
        }
        PacketDistributor.sendToAllPlayers(new RadioNetwork.S2CGlaidenCape(now));
        boolean fn = now;
        src.sendSuccess(() -> Component.literal("Custom cape " + (fn ? "enabled" : "disabled")), false);
        return 1;
    }
    // ===== helpers =====

    private static int playAtExecutor(CommandSourceStack src, String url) throws CommandSyntaxException {
        // containing floors each coordinate, so an executor standing at (10.7, 64.0, -3.2) plays
        // at block (10, 64, -4).
        BlockPos pos = BlockPos.containing(src.getPosition());
        return playAt(src, pos, url);
    }

    private static int playAt(CommandSourceStack src, BlockPos pos, String url) {
        ServerLevel level = src.getLevel();
        int sent = 0;
        // Only players in the source's level are checked, unlike stopAll. Squared distance is
        // measured to the block's minimum corner and must be strictly below 65536. A player 200
        // blocks east and 100 above scores 40000 + 10000 = 50000 and gets the packet.
        for (ServerPlayer sp : level.players()) {
            // 256 blocks radius
            if (sp.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < 256 * 256) {
                PacketDistributor.sendToPlayer(sp, new RadioNetwork.S2CCommandPlayBlock(pos, url, 1f));
                sent++;
            }
        }
        // sent changes inside the loop, so it is copied into an effectively final local that the
        // feedback lambda can capture.
        int count = sent;
        src.sendSuccess(() -> Component.literal("Playing at " + pos.toShortString() + " for " + count + " nearby player(s)"), true);
        // The result is the number of players reached, so it is zero when nobody is in range.
        return sent;
    }

    private static int playTo(CommandSourceStack src, Collection<ServerPlayer> players, String url) {
        for (ServerPlayer sp : players) {
            // Each packet carries the entity id of the very player it is sent to.
            PacketDistributor.sendToPlayer(sp, new RadioNetwork.S2CCommandPlayGlobal(sp.getId(), url, 1f));
        }
        src.sendSuccess(() -> Component.literal("Playing to " + players.size() + " player(s)"), true);
        // The result is the size of the selector's collection, so it matches the number of packets
        // sent.
        return players.size();
    }

    private static int stopAll(CommandSourceStack src) {
        // The stop packet goes to every player in the server's player list, in any level, and the
        // command returns 1 however many players there are.
        for (ServerPlayer sp : src.getServer().getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(sp, new RadioNetwork.S2CCommandStopAll());
        }
        src.sendSuccess(() -> Component.literal("All command sounds stopped"), true);
        return 1;
    }
}
