/*
 * Exercises the radio mod's chat commands on a test host: playat, play, playto and stop, the
 * permission gate on radio, the player-bound Gcape toggle and the two payloads a joining player
 * receives. Server-side checks compare the exact payloads each player got after its two join
 * payloads. The played and launch helpers run a client and measure the sound that actually came
 * out.
 */
package tornezo.command;

import static org.junit.jupiter.api.Assertions.*;
import static tornezo.audio.AudioFixture.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.options.SoundOptionsScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.ServerClock;
import tornezo.cape.GlaidenCape;
import tornezo.client.audio.ModAudioVolume;
import tornezo.network.RadioNetwork.*;

class RadioCommandTest {
    private final Host host = TestHost.host();

    /**
     * Runs line with p's own command source, so p's permission level decides whether the command
     * is known; the return is the command's result count, 0 when it failed.
     */
    private int as(ServerPlayer p, String line) {
        return host.server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
    }

    /** What a player was sent after the two join payloads. */
    private static List<Object> sent(ServerPlayer p) { return p.received.subList(2, p.received.size()); }

    @Test
    void playAtReachesPlayersWithin256AndSoundsAtThatBlock() throws Exception {
        String url = url("/at.wav", wav(44100, 0.5, 440));
        ServerPlayer near = host.login("Near"), far = host.login("Far");
        // Near stands 99.5 blocks from the target block at x 700 and Far 300.5, so only Near is
        // inside the 256-block reach.
        near.setPos(600.5, 64, 0.5);
        far.setPos(1000.5, 64, 0.5);
        assertEquals(1, host.command("/radio playat 700 64 0 " + url));
        assertEquals(List.of(new S2CCommandPlayBlock(new BlockPos(700, 64, 0), url, 1f)), sent(near));
        assertEquals(List.of(), sent(far));
        host.logout(near);
        host.logout(far);
        // 26 blocks from the ear: half way through the cosine fade from 4 to 48 blocks.
        double[] s = played("playat-run", "/radio playat 26 65 0 " + url, "[chat] Playing at 26, 65, 0 for 1");
        // s[0] is matched against the clip's 0.5 s length and s[1] against half of FULL, the level
        // the fade should give at 26 blocks.
        assertEquals(0.5, s[0], 0.1);
        assertEquals(0.5 * FULL, s[1], 0.05 * FULL);
    }

    @Test
    void playAndPlayToSoundUntilStopEachReportingTheRickroll() throws Exception {
        String url = url("/watch/dQw4w9WgXcQ", wav(44100, 4, 440));
        Run r = launch("play-run", true);
        r.send("/radio play " + url, "[chat] Playing at 0, 64, 0 for 1");
        r.send("/radio playto @a " + url, "[chat] Playing to 1");
        r.sounding();
        // The clip lasts 4 s; stopping after about half a second must cut the measured sound to
        // between 0.3 and 1.5 s.
        Thread.sleep(500);
        r.send("/radio stop", "[chat] All command sounds stopped");
        double s = sound(r.finish(1500))[0];
        assertTrue(s > 0.3 && s < 1.5, s + " s of 4");
        // One report for each player the URL played on.
        assertEquals(2, r.out.stream().filter(l -> l.endsWith("Dev got rickrolled")).count());
    }

    @Test
    @SuppressWarnings("unchecked")
    void playToFollowsEachPlayerAtTheModVolumeTheSliderKeeps() throws Exception {
        String url = url("/to.wav", wav(48000, 0.5, 440));
        ServerPlayer other = host.login("Other");
        other.setPos(1000.5, 64, 0.5);
        assertEquals(1, host.command("/radio playto Other " + url));
        // playto sends a global play keyed by the target's entity id, so Other gets it even 1000
        // blocks from the sender.
        assertEquals(List.of(new S2CCommandPlayGlobal(other.getId(), url, 1f)), sent(other));
        host.logout(other);
        host.mc.setScreen(new SoundOptionsScreen(null, host.mc.options));
        // The first child of the sound options screen is its option list, and entry 1 of that list
        // holds the mod's volume slider.
        var slider = (OptionInstance<Double>) ((OptionsList) host.mc.screen.children().get(0)).children().get(1).option;
        slider.set(0.5);
        host.mc.setScreen(null);
        assertEquals("Radio Mod Volume: 50%", slider.toString());
        try {
            // In the listener's head (no distance fade), at the volume saved for the next run.
            double[] s = played("playto-run", "/radio playto @a " + url, "[chat] Playing to 1", "options_tornezo.txt");
            assertEquals(0.5, s[0], 0.1);
            assertEquals(0.5 * FULL, s[1], 0.05 * FULL);
        } finally {
            // Restores full volume so later tests are not played at the 50% set above.
            ModAudioVolume.set(1f);
        }
    }

    @Test
    void onlyLevelTwoSeesRadio() {
        ServerPlayer guest = host.login("Guest");
        // Below permission level 2 the radio command is not listed at all, so the dispatcher
        // answers as for an unknown command.
        assertEquals(0, as(guest, "/radio stop"));
        assertTrue(guest.messages.get(guest.messages.size() - 1).text().getString().startsWith("Unknown or incomplete"));
        guest.permissionLevel = 2;
        assertEquals(1, as(guest, "/radio stop"));
        host.logout(guest);
    }

    @Test
    void gcapeRunsOnlyForItsPlayerAndReachesEveryClient() {
        ServerPlayer owner = host.login("Example_Player"), other = host.login("Other");
        LocalPlayer glaiden = new LocalPlayer(host.mc.level, new GameProfile(UUID.randomUUID(), "Glaiden_"));
        // The host's own command source gets 0: only the player the command belongs to may run it.
        assertEquals(0, host.command("/Gcape on"));
        // After on, each bare Gcape toggles, giving off then on; with the later off the broadcast
        // sequence is true, false, true, false.
        for (String c : List.of("/Gcape on", "/Gcape", "/Gcape")) assertEquals(1, as(owner, c));
        host.tick();
        assertTrue(capeDrawn(glaiden));
        assertEquals(1, as(owner, "/Gcape off"));
        host.tick();
        assertFalse(capeDrawn(glaiden));
        for (ServerPlayer p : List.of(owner, other)) {
            assertEquals(List.of(new S2CGlaidenCape(true), new S2CGlaidenCape(false), new S2CGlaidenCape(true),
                    new S2CGlaidenCape(false)), sent(p));
            host.logout(p);
        }
    }

    /**
     * Renders p with the wide player model into a buffer source that records each render type's
     * name, and reports whether any of them names the cape texture.
     */
    private boolean capeDrawn(LocalPlayer p) {
        List<String> types = new ArrayList<>();
        host.mc.playerRenderers.get(PlayerSkin.Model.WIDE).render(p, 0, 0, new PoseStack(),
                type -> { types.add(type.toString()); return new VertexConsumer() {}; }, 0);
        return types.stream().anyMatch(t -> t.contains("glaiden_cape.png"));
    }

    @Test
    void joiningPlayerGetsTheClockAndTheCapeFlag() {
        // The flag is set before login so the joiner's second join payload carries true, then
        // reset so other tests start with the cape off.
        GlaidenCape.set(true);
        ServerPlayer joiner = host.login("Joiner");
        GlaidenCape.set(false);
        // The first join payload carries the server's clock, which must lie within 5 s of this
        // machine's clock.
        assertEquals(System.currentTimeMillis(), ((S2CServerTime) joiner.received.get(0)).serverMillis(), 5000);
        assertEquals(new S2CGlaidenCape(true), joiner.received.get(1));
        host.logout(joiner);
        host.tick();
        assertTrue(ServerClock.isSynced());
    }
}
