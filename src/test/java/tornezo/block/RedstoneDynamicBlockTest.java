/*
 * Places the redstone-driven player block, loads a cassette and picks a mode through its screen,
 * then powers and unpowers it by setting a redstone block or air on top. The checks cover Ear's
 * play payloads, the block entity's own state and the client's RadioAudioManager. place must run
 * first in each test, because it creates the block entity the test then drives. heard reduces
 * Ear's S2CRadioPlay payloads to "play" or "stop" by whether the URL is empty, and clears the
 * list. Each test uses its own x position so earlier blocks do not interfere.
 */
package tornezo.block;

import static org.junit.jupiter.api.Assertions.*;
import static tornezo.block.RedstoneDynamicBlockEntity.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.AudioFixture;
import tornezo.audio.RadioAudioManager;
import tornezo.init.ModBlocks;
import tornezo.init.ModItems;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork;

/** The screen sits at (125, 37) in the stand-in's 427x240 window. */
class RedstoneDynamicBlockTest {
    private final Host host = TestHost.host();
    /** A second player near the blocks: what it is sent is what the block's hearers are told. */
    private final ServerPlayer ear = host.login("Ear");

    /**
     * Ear is created per test instance, so it is logged out after every test.
     */
    @AfterEach
    void leave() { host.logout(ear); }

    /**
     * Sends only a press with the left button, then ticks so the server applies what the screen
     * sent.
     */
    private void click(double x, double y) {
        host.mc.screen.mouseClicked(x, y, 0);
        host.tick();
    }

    /** Places the player, shift-clicks a cassette into it and picks the mode on its screen. */
    private RedstoneDynamicBlockEntity place(BlockPos pos, int mode) {
        host.level.setBlockAndUpdate(pos, ModBlocks.REDSTONE_DYNAMIC.get().defaultBlockState());
        ItemStack cassette = new ItemStack(ModItems.CASSETTE.get());
        // The URL holds the block's x, so each block's cassette differs;
        // saveAndReloadKeepModeVolumeAndCassette checks "68.wav" for x = 68.
        CassetteItem.setUrl(cassette, "http://127.0.0.1:9/" + pos.getX() + ".wav");
        host.player.getInventory().items.set(0, cassette);
        host.tick();
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
        BlockState state = host.level.getBlockState(pos);
        // Opening the menu on the client level and on the server level gives both sides the same
        // open screen.
        state.useWithoutItem(host.mc.level, host.player.client, hit);
        state.useWithoutItem(host.level, host.player, hit);
        Screen.shiftDown = true;
        // The shift-click at (134, 180) moves the hotbar cassette from slot 0 into the block.
        click(134, 180);
        Screen.shiftDown = false;
        // Mode buttons are 33 pixels apart from x = 135; switchingToRepeatMidPlayLoopsThatPlay
        // shows the button at 135 is repeat.
        click(135 + mode * 33, 81);
        return (RedstoneDynamicBlockEntity) host.level.getBlockEntity(pos);
    }

    private void power(BlockPos pos, boolean on) {
        // A redstone block directly above powers the block; air in its place removes the power.
        // Each change is one edge.
        host.level.setBlockAndUpdate(pos.relative(Direction.UP), on ? Blocks.REDSTONE_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState());
        host.tick();
    }

    /**
     * The report carries the startTime of the play that ended, which the server compares with its
     * current play.
     */
    private void trackEnd(BlockPos pos, long startTime) {
        PacketDistributor.sendToServer(new RadioNetwork.C2STrackEndReport(pos, startTime));
        host.tick();
    }

    /** "play" or "stop" for each S2CRadioPlay the ear got since the last call. */
    private List<String> heard() {
        List<String> out = new ArrayList<>();
        // A play payload with an empty URL is how a stop is sent.
        for (Object o : ear.received) if (o instanceof RadioNetwork.S2CRadioPlay p) out.add(p.url().isEmpty() ? "stop" : "play");
        ear.received.clear();
        return out;
    }

    @Test
    void modesOtherThanRepeatStartOnRisingPowerAndIgnoreFalling() {
        // Every mode from standard to toggle gets a block 3 apart in x; for each one a rising edge
        // gives one play and a falling edge changes nothing.
        for (int mode = MODE_RS_STANDARD; mode <= MODE_RS_TOGGLE; mode++) {
            BlockPos pos = new BlockPos(20 + mode * 3, 64, 0);
            RedstoneDynamicBlockEntity be = place(pos, mode);
            heard();
            power(pos, true);
            assertEquals(List.of("play"), heard(), "mode " + mode);
            power(pos, false);
            assertEquals(List.of(), heard(), "mode " + mode);
            assertTrue(be.isPlaying());
        }
    }

    @Test
    void queuedPlaysFollowEachTrackEnd() {
        BlockPos pos = new BlockPos(40, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_RS_QUEUE);
        // Three rising edges give one play straight away and queue two more.
        for (int i = 0; i < 3; i++) { power(pos, true); power(pos, false); }
        assertEquals(List.of("play"), heard());
        trackEnd(pos, be.getStartTime());
        trackEnd(pos, be.getStartTime());
        // Each of the next two track ends starts one queued play; the third finds the queue empty
        // and stops.
        assertEquals(List.of("play", "play"), heard());
        trackEnd(pos, be.getStartTime());
        assertEquals(List.of(), heard());
        assertFalse(be.isPlaying());
    }

    @Test
    void toggleStopsOnTheNextRisingEdgeAndStartsOnTheOneAfter() {
        BlockPos pos = new BlockPos(44, 64, 0);
        place(pos, MODE_RS_TOGGLE);
        for (int i = 0; i < 3; i++) { power(pos, true); power(pos, false); }
        // Rising edges alternate the state, so three of them give play, stop, play.
        assertEquals(List.of("play", "stop", "play"), heard());
    }

    @Test
    void overrideRestartsAndTheOlderPlaysEndIsIgnored() throws Exception {
        BlockPos pos = new BlockPos(48, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_RS_OVERRIDE);
        power(pos, true);
        long first = be.getStartTime();
        // startTime counts milliseconds, so waiting 5 ms makes the second play's startTime differ
        // from first.
        Thread.sleep(5);
        power(pos, false);
        power(pos, true);
        assertEquals(List.of("play", "play"), heard());
        // The end report for the overridden play names the old startTime, so it leaves the new
        // play running.
        trackEnd(pos, first);
        assertTrue(be.isPlaying());
        trackEnd(pos, be.getStartTime());
        assertFalse(be.isPlaying());
    }

    @Test
    void repeatLoopsUntilPowerGoesOff() {
        BlockPos pos = new BlockPos(52, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_REPEAT);
        power(pos, true);
        assertTrue(RadioAudioManager.isRepeat(pos));
        // With repeat, a track end followed by 20 ticks yields exactly one new play.
        trackEnd(pos, be.getStartTime());
        host.tick(20);
        assertEquals(List.of("play"), heard());
        power(pos, false);
        assertEquals(List.of("stop"), heard());
        assertFalse(RadioAudioManager.isRepeat(pos));
    }

    @Test
    void switchingToRepeatMidPlayLoopsThatPlay() {
        BlockPos pos = new BlockPos(54, 64, 0);
        place(pos, MODE_RS_STANDARD);
        power(pos, true);
        // Clicking repeat while a standard play runs sets repeat on the client at once, without a
        // new play.
        click(135, 81);
        assertTrue(RadioAudioManager.isRepeat(pos));
        power(pos, false);
    }

    @Test
    void volumeBarReachesTheServerAndTheHearers() {
        BlockPos pos = new BlockPos(56, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_RS_STANDARD);
        power(pos, true);
        // On this screen, a click at (213, 102) on the volume bar sets 2.0, which reaches the
        // block entity, Ear and the client.
        click(213, 102);
        assertEquals(2f, be.getVolume(), 1e-4);
        assertTrue(ear.received.contains(new RadioNetwork.S2CRadioVolume(pos, 2f)));
        assertEquals(2f, RadioAudioManager.getVolume(pos), 1e-4);
    }

    @Test
    void takingTheCassetteOutStops() {
        BlockPos pos = new BlockPos(60, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_RS_STANDARD);
        power(pos, true);
        heard();
        // The click at (206, 58) takes the cassette out of the block, and that stops the play.
        click(206, 58);
        assertEquals(List.of("stop"), heard());
        assertFalse(be.isPlaying());
    }

    @Test
    void aClientArrivingMidTrackHearsItAtTheLiveOffset() throws Exception {
        AudioFixture.installNatives();
        BlockPos pos = new BlockPos(64, 64, 0);
        RedstoneDynamicBlockEntity be = place(pos, MODE_RS_STANDARD);
        CassetteItem.setUrl(be.getInventory().getStackInSlot(0), AudioFixture.url("/mid.wav", AudioFixture.wav(48000, 10, 440)));
        click(213, 102);
        // At 640 blocks away the client is out of range when power comes on, so it is not playing
        // yet.
        host.player.setPos(16 * 40, 64, 0);
        power(pos, true);
        assertFalse(RadioAudioManager.isPlaying(pos));
        Thread.sleep(1500);
        host.player.setPos(0, 64, 0);
        // Waits up to 100 × 50 ms = 5 s for the returning client to start playing.
        for (int i = 0; !RadioAudioManager.isPlaying(pos); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
            host.tick();
        }
        assertEquals(2f, RadioAudioManager.getVolume(pos), 1e-4);
        // Within half a second of starting it is past the 1.5 s it missed, not near the beginning.
        for (int i = 0; RadioAudioManager.getPosition(pos) < 1000; i++) {
            // Allows 10 × 50 ms = 0.5 s to pass 1000 ms, which only holds if playback began at an
            // offset near the 1.5 s missed.
            assertTrue(i < 10, "at " + RadioAudioManager.getPosition(pos));
            Thread.sleep(50);
        }
        power(pos, false);
    }

    @Test
    void saveAndReloadKeepModeVolumeAndCassette() {
        BlockPos pos = new BlockPos(68, 64, 0);
        place(pos, MODE_RS_QUEUE);
        click(213, 102);
        // The restart reloads the world, so the checks below read the saved mode, volume and
        // cassette.
        host.restartServer();
        RedstoneDynamicBlockEntity be = (RedstoneDynamicBlockEntity) host.level.getBlockEntity(pos);
        assertEquals(MODE_RS_QUEUE, be.getMode());
        assertEquals(2f, be.getVolume(), 1e-4);
        assertEquals("http://127.0.0.1:9/68.wav", be.getCassetteUrl());
    }
}
