/*
 * Tests the megaphone and the microphone block against the voice-chat server API on a test host.
 * Listeners log in at chosen distances along x, frames of an Opus-encoded tone go in through
 * VoicechatServerApi.speak, and each listener's recorded packets show what it would hear. A talk
 * starts with the item's use on the client and then the server, and ends with releaseUsing on the
 * client; MegaphoneClientState reports whether one is running, and the item's level sets the
 * reach. Other tests move the level slider in MegaphoneScreen, check that a talk ends when the
 * speaker logs out, and read a comparator's signal beside a microphone as the voice arrives, fades
 * and returns after a server restart.
 */
package tornezo.voice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.LocationalSoundPacket;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import standin.Host;
import tornezo.TestHost;
import tornezo.init.ModBlocks;
import tornezo.init.ModItems;
import tornezo.item.MegaphoneItem;
import tornezo.screen.MegaphoneScreen;

class VoiceChatTest {
    private final Host host = TestHost.host();
    private final Item megaphone = ModItems.MEGAPHONE.get();

    /** One 20 ms voice frame: a 440 Hz tone at the amplitude (0..1), Opus-encoded as the voice client sends it. */
    private static byte[] frame(double amplitude) throws Exception {
        short[] pcm = new short[960];
        // 960 samples are 20 ms at 48 kHz, and the sine is scaled to the 16-bit range, so
        // amplitude 1 is full scale.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
        byte[] out = new byte[1275];
        // The encoder returns the packet's byte count, which trims the buffer to the encoded
        // frame.
        return Arrays.copyOf(out, new OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP).encode(pcm, 0, 960, out, 0, out.length));
    }

    private static List<LocationalSoundPacket> heard(ServerPlayer p) {
        // Keeps only the located sound packets among everything recorded for the player, in
        // arrival order.
        return p.received.stream().filter(o -> o instanceof LocationalSoundPacket).map(o -> (LocationalSoundPacket) o).toList();
    }

    private ServerPlayer listener(String name, double distance) {
        ServerPlayer p = host.login(name);
        // Same height and z as the speaker, so distance is the straight-line gap along x.
        p.setPos(host.player.getX() + distance, host.player.getY(), host.player.getZ());
        return p;
    }

    private ItemStack holdMegaphone(float level) {
        ItemStack stack = new ItemStack(megaphone);
        MegaphoneItem.setLevel(stack, level);
        // The stack goes into the selected hotbar slot, which makes it the main-hand item that
        // press() and release() use.
        host.player.getInventory().setItem(host.player.getInventory().selected, stack);
        host.tick();
        return stack;
    }

    /** Use pressed then let go, as the game calls the item on the client and the server. */
    private void press() {
        // The use runs on the client and then on the server, as the game does when the button is
        // pressed.
        megaphone.use(host.mc.level, host.player.client, InteractionHand.MAIN_HAND);
        megaphone.use(host.level, host.player, InteractionHand.MAIN_HAND);
        host.tick();
    }

    private void release() {
        LocalPlayer lp = host.player.client;
        // Only the client item gets releaseUsing; the tests expect the server to stop relaying by
        // the following tick.
        megaphone.releaseUsing(lp.getMainHandItem(), host.mc.level, lp, 71000);
        host.tick();
    }

    @Test
    void holdingUseCarriesTheVoiceAsFarAsTheLevelAndReleaseEndsIt() throws Exception {
        // Near, at 10 blocks, is inside the 120-block reach asserted below, and Far, at 150, is
        // outside it.
        ServerPlayer near = listener("Near", 10), far = listener("Far", 150);
        try {
            holdMegaphone(MegaphoneItem.DEFAULT_LEVEL);
            press();
            assertTrue(MegaphoneClientState.isTalking());
            VoicechatServerApi.speak(host.player, frame(0.5));
            LocationalSoundPacket got = heard(near).get(0);
            // At the default level, the packet carries a 120-block reach and the speaker's own x.
            assertEquals(120f, got.getDistance());
            assertEquals(host.player.getX(), got.getPosition().getX());
            assertEquals(List.of(), heard(far));
            release();
            assertFalse(MegaphoneClientState.isTalking());
            VoicechatServerApi.speak(host.player, frame(0.5));
            // After release, a new frame adds nothing, so Near still holds only the first packet.
            assertEquals(1, heard(near).size());
        } finally {
            // Both listeners log out even when an assertion fails, so later tests start without
            // them.
            host.logout(near);
            host.logout(far);
        }
    }

    @Test
    void reachFollowsTheLevel() throws Exception {
        List<ServerPlayer> ps = new ArrayList<>();
        // Each listener stands just inside one reach and the last just past the top: 47 under 48,
        // 119 under 120, 191 under 192, and 193 over it.
        for (double d : new double[] {47, 119, 191, 193}) ps.add(listener("At" + (int) d, d));
        try {
            // Level 0 reaches the voice distance (48), 0.5 reaches 120 and 1 reaches 192.
            float[] levels = {0f, 0.5f, 1f};
            for (int i = 0; i < levels.length; i++) {
                // Clearing before each level makes every count cover one frame only.
                ps.forEach(p -> p.received.clear());
                holdMegaphone(levels[i]);
                press();
                VoicechatServerApi.speak(host.player, frame(0.5));
                release();
                // Level i reaches listeners 0 through i; e.g. level 0.5 (i = 1) reaches 47 and 119
                // but not 191 or 193, and the listener at 193 is reached by no level.
                for (int j = 0; j < ps.size(); j++) assertEquals(j <= i ? 1 : 0, heard(ps.get(j)).size(), levels[i] + " " + j);
            }
        } finally {
            ps.forEach(host::logout);
        }
    }

    @Test
    void theSliderSetsTheHeldMegaphonesLevel() {
        holdMegaphone(MegaphoneItem.DEFAULT_LEVEL);
        host.player.setShiftKeyDown(true);
        try {
            host.tick();
            // Using while sneaking is expected to open MegaphoneScreen on the client rather than
            // start a talk.
            megaphone.use(host.mc.level, host.player.client, InteractionHand.MAIN_HAND);
            megaphone.use(host.level, host.player, InteractionHand.MAIN_HAND);
            MegaphoneScreen screen = (MegaphoneScreen) host.mc.screen;
            // The 108 px bar starts at x 155 (panel at 125) and y 118: 81 px in is 75%.
            screen.mouseClicked(160, 120, 0);
            // The press lands 5 px into the bar, and the drag carries the pointer 76 px further to
            // x 236 before the release.
            screen.mouseDragged(236, 120, 0, 76, 0);
            screen.mouseReleased(236, 120, 0);
            host.tick();
            // Read from the server player's stack, so the slider's value must reach the server
            // within the tick.
            assertEquals(0.75f, MegaphoneItem.getLevel(host.player.getMainHandItem()));
            List<Component> tip = new ArrayList<>();
            // The tooltip is built from the client stack with null context and flag, and shows the
            // level as a whole percent.
            megaphone.appendHoverText(host.player.client.getMainHandItem(), null, tip, null);
            assertEquals("Level: 75%", tip.get(0).getString());
        } finally {
            // Clears sneaking and closes the screen, even after a failure.
            host.player.setShiftKeyDown(false);
            host.mc.setScreen(null);
        }
    }

    @Test
    void loggingOutWhileTalkingEndsTheTalk() throws Exception {
        ServerPlayer near = listener("Near", 10);
        try {
            holdMegaphone(MegaphoneItem.DEFAULT_LEVEL);
            press();
            // The speaker logs out mid-talk and back in under the same name; a frame sent by the
            // new login must reach no one, so the talk did not outlive the session.
            host.logout(host.player);
            ServerPlayer back = host.login(host.playerName);
            VoicechatServerApi.speak(back, frame(0.5));
            host.logout(back);
            assertEquals(List.of(), heard(near));
        } finally {
            host.logout(near);
            // Always ends with a server restart, even when an assertion fails.
            host.restartServer();
        }
    }

    @Test
    void aComparatorBesideAMicrophoneFollowsTheVoiceNearIt() throws Exception {
        BlockPos mic = new BlockPos(3, 64, 0), farMic = new BlockPos(9, 64, 0);
        List<BlockPos> placed = List.of(mic, mic.relative(Direction.EAST), farMic, farMic.relative(Direction.EAST));
        // Even list indices are microphones and odd ones comparators, so each microphone at x 3
        // and x 9 gets a comparator on its east side.
        for (int i = 0; i < 4; i++) host.level.setBlockAndUpdate(placed.get(i), (i % 2 == 0 ? ModBlocks.MICROPHONE.get() : Blocks.COMPARATOR).defaultBlockState());
        try {
            VoicechatServerApi.speak(host.player, frame(0.9));
            host.tick();
            int out = host.level.getSignal(mic.relative(Direction.EAST), Direction.EAST);
            // The near comparator must read at least 12 while the one beside the microphone at x 9
            // stays at 0.
            assertTrue(out >= 12, "" + out);
            assertEquals(0, host.level.getSignal(farMic.relative(Direction.EAST), Direction.EAST));
            // The level falls back: under half after ten ticks, silent after a second.
            host.tick(10);
            int later = host.level.getSignal(mic.relative(Direction.EAST), Direction.EAST);
            // Ten ticks later, the reading must be above 0 and at most half the first one, e.g. 6
            // or less after 12.
            assertTrue(later > 0 && later <= out / 2, out + " " + later);
            host.tick(11);
            // 22 ticks after the speech in all, the signal is back to 0.
            assertEquals(0, host.level.getSignal(mic.relative(Direction.EAST), Direction.EAST));
            // Quiet words after a pause read quiet; the microphone hears on in the reloaded world.
            VoicechatServerApi.speak(host.player, frame(0.3));
            host.tick();
            // A 0.3 frame after the silence reads exactly 5, so the signal follows the new frame's
            // loudness, not the earlier peak.
            assertEquals(5, host.level.getSignal(mic.relative(Direction.EAST), Direction.EAST));
            host.restartServer();
            VoicechatServerApi.speak(host.player, frame(0.9));
            host.tick();
            // After the restart, the reloaded microphone must again produce at least 12 from a
            // loud frame.
            assertTrue(host.level.getSignal(mic.relative(Direction.EAST), Direction.EAST) >= 12);
        } finally {
            // The four blocks are reset to air whatever the outcome.
            placed.forEach(p -> host.level.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState()));
        }
    }
}
