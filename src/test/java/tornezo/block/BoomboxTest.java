/*
 * Drives the boombox through its screen and its packets, both as a placed block and as a carried
 * item, and checks what the second player Ear is sent and what the client's RadioAudioManager
 * holds. Every test starts with open, which fills the hotbar, opens the boombox's menu on both
 * sides and shift-clicks the cassette in. After that, click and send each end in a tick, so the
 * server has handled the action before the next assertion. heard compares and then clears Ear's
 * received list, so each check sees only what arrived since the previous one. leave resets Ear,
 * the menu, the inventory and the player's position, so nothing from one test carries into the
 * next.
 */
package tornezo.block;

import static org.junit.jupiter.api.Assertions.*;
import static tornezo.block.BoomboxPlayback.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.AudioFixture;
import tornezo.audio.RadioAudioManager;
import tornezo.init.ModBlocks;
import tornezo.init.ModItems;
import tornezo.item.BoomboxItem;
import tornezo.item.CassetteItem;
import static tornezo.network.RadioNetwork.*;

/** The screen sits at (89, 29): Play (180, 68), Stop (222, 68), R (256, 68), the volume bar's middle (212, 108). */
class BoomboxTest {
    /**
     * The cassette URL that the tests compare inside payloads; afterATrackEndsPlayStartsItAgain
     * swaps in a served file instead.
     */
    private static final String URL = "http://127.0.0.1:9/b.wav";
    private final Host host = TestHost.host();
    /** A second player nearby: what it is sent is what the boombox's hearers are told. */
    private ServerPlayer ear = host.login("Ear");
    /**
     * The holder's entity id, which carried-boombox payloads name in place of a block position.
     */
    private final int me = host.player.getId();

    @AfterEach
    void leave() {
        // Each test instance logs in its own Ear through the field initializer, so that Ear is
        // logged out here.
        host.logout(ear);
        host.player.closeContainer();
        host.player.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        // Tests move the player 640 blocks away, so it is put back at the spawn column to keep
        // later tests within hearing range.
        host.player.setPos(0.5, 64, 0.5);
        host.tick();
    }

    /**
     * Presses and releases at the same point with the left button, then ticks so the server
     * handles any packet the click sent.
     */
    private void click(double x, double y) {
        host.mc.screen.mouseClicked(x, y, 0);
        host.mc.screen.mouseReleased(x, y, 0);
        host.tick();
    }

    private void send(CustomPacketPayload p) {
        PacketDistributor.sendToServer(p);
        host.tick();
    }

    /**
     * Matches by payload equality and always clears, so the same payload counts again only if it
     * is sent again.
     */
    private boolean heard(Object payload) {
        boolean got = ear.received.contains(payload);
        ear.received.clear();
        return got;
    }

    /** Hotbar: the boombox (or nothing) in slot 0, a cassette in slot 1 that a shift-click puts in the boombox. */
    private void open(BlockPos pos, boolean cassette) {
        ItemStack c = new ItemStack(ModItems.CASSETTE.get());
        CassetteItem.setUrl(c, URL);
        // With no position the boombox goes in slot 0 so it can be used from the main hand; with a
        // position slot 0 is left empty.
        host.player.getInventory().items.set(0, pos == null ? new ItemStack(ModBlocks.BOOMBOX.get()) : ItemStack.EMPTY);
        host.player.getInventory().items.set(1, cassette ? c : ItemStack.EMPTY);
        host.tick();
        if (pos == null) {
            // Using the item on the client level and then on the server level opens the menu on
            // both sides, as a real click would.
            host.player.getMainHandItem().getItem().use(host.mc.level, host.player.client, InteractionHand.MAIN_HAND);
            host.player.getMainHandItem().getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        } else {
            // The block is placed before use, so useWithoutItem runs on the boombox's own state at
            // that position.
            host.level.setBlockAndUpdate(pos, ModBlocks.BOOMBOX.get().defaultBlockState());
            BlockHitResult hit = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
            host.level.getBlockState(pos).useWithoutItem(host.mc.level, host.player.client, hit);
            host.level.getBlockState(pos).useWithoutItem(host.level, host.player, hit);
        }
        // Shift is held only around the click on the hotbar cassette, so the later button clicks
        // are plain clicks.
        Screen.shiftDown = true;
        click(158, 195);
        Screen.shiftDown = false;
        // Drops the packets the setup produced, so the first heard in a test sees only what the
        // test itself caused.
        ear.received.clear();
    }

    @Test
    void placedBoomboxPlaysForItsHearers() {
        BlockPos pos = new BlockPos(3, 64, 0);
        open(pos, true);
        BoomboxPlayback pb = ((BoomboxBlockEntity) host.level.getBlockEntity(pos)).getPlayback();
        click(180, 68);
        // Play tells hearers the URL and the server's startTime, which lets a late hearer work out
        // the live offset.
        assertTrue(heard(new S2CRadioPlay(pos, URL, pb.startTime)));
        click(212, 108);
        // The volume bar's middle sets 1.5, and the client's RadioAudioManager picks it up too.
        assertTrue(heard(new S2CRadioVolume(pos, 1.5f)));
        assertEquals(1.5f, RadioAudioManager.getVolume(pos));
        click(256, 68);
        assertTrue(heard(new S2CBoomboxRepeat(true, pos, 0, true)));
        assertTrue(RadioAudioManager.isRepeat(pos));
        send(new C2SBoomboxBlockPlay(pos, PAUSE));
        assertTrue(heard(new S2CBoomboxControl(true, pos, 0, PAUSE, 0, 0)) && pb.paused);
        // A seek made while paused moves the saved offset, so the resume two lines down continues
        // from 60 s in.
        send(new C2SBoomboxBlockSeek(pos, 60_000));
        send(new C2SBoomboxBlockPlay(pos, RESUME));
        assertFalse(pb.paused);
        // Resuming at a 60 000 ms offset sets startTime to about now minus 60 000, within the one
        // second the ticks may take.
        assertEquals(System.currentTimeMillis() - 60_000, pb.startTime, 1000);
        send(new C2SBoomboxBlockSeek(pos, 5_000));
        assertTrue(heard(new S2CBoomboxControl(true, pos, 0, SEEK, 5_000, 0)));
        click(222, 68);
        // Stop is sent as a play with an empty URL and start 0, not as a separate payload.
        assertTrue(heard(new S2CRadioPlay(pos, "", 0)) && !pb.playing);
    }

    @Test
    void carriedBoomboxPlaysForItsHearersFollowingTheHolder() {
        open(null, true);
        click(180, 68);
        long start = BoomboxItem.getPlayback(host.player.getMainHandItem()).startTime;
        // Carried payloads name the holder's id and use false with BlockPos.ZERO where placed ones
        // pass true and the block position.
        assertTrue(heard(new S2CBoomboxHeldPlay(me, URL, start, 1f, false)));
        click(212, 108);
        assertTrue(heard(new S2CBoomboxControl(false, BlockPos.ZERO, me, VOLUME, 0, 1.5f)));
        assertEquals(1.5f, RadioAudioManager.getEntityVolume(me));
        click(256, 68);
        assertTrue(RadioAudioManager.isEntityRepeat(me));
        for (int action : new int[] {PAUSE, RESUME}) {
            send(new C2SBoomboxItemPlay(0, action));
            assertTrue(heard(new S2CBoomboxControl(false, BlockPos.ZERO, me, action, 0, 0)));
        }
        send(new C2SBoomboxItemSeek(0, 7_000));
        assertTrue(heard(new S2CBoomboxControl(false, BlockPos.ZERO, me, SEEK, 7_000, 0)));
        click(222, 68);
        assertTrue(heard(new S2CBoomboxHeldPlay(me, "", 0, 0, false)));
        assertFalse(BoomboxItem.getPlayback(host.player.getMainHandItem()).playing);
        // Using the item while it is stopped opens its menu again, and slot 0 of the client's menu
        // still holds the cassette.
        host.player.getMainHandItem().getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        assertEquals(URL, CassetteItem.getUrl(host.player.client.containerMenu.getSlot(0).getItem()));
    }

    @Test
    void aTrackerWhoCameDuringAPauseHearsTheResume() {
        open(null, true);
        click(180, 68);
        // Ear is logged out and back in while paused, so the new Ear never saw the original play.
        send(new C2SBoomboxItemPlay(0, PAUSE));
        host.logout(ear);
        ear = host.login("Ear");
        host.tick();
        send(new C2SBoomboxItemPlay(0, RESUME));
        long start = BoomboxItem.getPlayback(host.player.getMainHandItem()).startTime;
        // Because the new Ear missed the play, the resume reaches it as a full held-play payload
        // and not only as a RESUME control.
        assertTrue(heard(new S2CBoomboxHeldPlay(me, URL, start, 1f, false)));
        send(new C2SBoomboxItemPlay(0, STOP));
    }

    @Test
    void placingACarriedBoomboxBringsItsCassette() {
        open(null, true);
        // Targeting the top face of (18, 63, 0) places the boombox at (18, 64, 0), which is why
        // the block entity is read there.
        host.player.getMainHandItem().getItem().useOn(new UseOnContext(host.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.ZERO, Direction.UP, new BlockPos(18, 63, 0), false)));
        BoomboxBlockEntity be = (BoomboxBlockEntity) host.level.getBlockEntity(new BlockPos(18, 64, 0));
        assertEquals(URL, CassetteItem.getUrl(be.getInventory().getStackInSlot(0)));
    }

    @Test
    void aClientArrivingAfterPlayJoinsThePlacedBoombox() {
        BlockPos pos = new BlockPos(12, 64, 0);
        open(pos, true);
        // The volume is set first; the player is then 640 blocks away when play starts, so the
        // client only learns of the play when it comes back.
        send(new C2SBoomboxBlockVolume(pos, 1.5f));
        host.player.setPos(16 * 40, 64, 0);
        host.tick();
        send(new C2SBoomboxBlockPlay(pos, PLAY));
        host.player.setPos(0.5, 64, 0.5);
        host.tick();
        assertEquals(1.5f, RadioAudioManager.getVolume(pos));
    }

    @Test
    void afterATrackEndsPlayStartsItAgain() throws Exception {
        AudioFixture.installNatives();
        BlockPos pos = new BlockPos(15, 64, 0);
        open(pos, true);
        BoomboxBlockEntity be = (BoomboxBlockEntity) host.level.getBlockEntity(pos);
        // Serves a 2 s tone at 48 kHz so the track really ends on the client with the installed
        // natives.
        CassetteItem.setUrl(be.getInventory().getStackInSlot(0), AudioFixture.url("/end.wav", AudioFixture.wav(48000, 2, 440)));
        click(180, 68);
        // Waits up to 200 × 50 ms = 10 s for the real end of the track to stop playback.
        for (int i = 0; be.getPlayback().playing; i++) {
            assertTrue(i < 200);
            Thread.sleep(50);
            host.tick();
        }
        click(180, 68);
        assertTrue(be.getPlayback().playing);
    }

    @Test
    void playWithoutACassetteDoesNothing() {
        BlockPos pos = new BlockPos(6, 64, 0);
        open(pos, false);
        click(180, 68);
        // The second open puts a boombox in hand with no cassette, so both the placed and the
        // carried Play are tried without a cassette.
        open(null, false);
        click(180, 68);
        assertEquals(List.of(), ear.received);
        assertFalse(((BoomboxBlockEntity) host.level.getBlockEntity(pos)).getPlayback().playing);
    }

    @Test
    void carriedBoomboxFollowsItsHolderAndStopsOnceItLeavesTheHands() {
        open(null, true);
        click(180, 68);
        click(212, 108);
        long start = BoomboxItem.getPlayback(host.player.getMainHandItem()).startTime;
        S2CBoomboxHeldPlay live = new S2CBoomboxHeldPlay(me, URL, start, 1.5f, false);
        host.player.setPos(16 * 40, 64, 0);
        // At 640 blocks away and after 40 ticks the client still keeps the holder's volume of 1.5.
        host.tick(40);
        assertEquals(1.5f, RadioAudioManager.getEntityVolume(me));
        ear.received.clear();
        host.player.setPos(0.5, 64, 0.5);
        host.tick();
        assertTrue(heard(live));
        // Respawning sends the live play again, so hearers keep the track after the holder's
        // entity is replaced.
        host.respawn(host.player);
        assertTrue(heard(live));
        // Dropping the boombox from slot 0 stops it within 20 ticks, clears its stored playback
        // and sets the client volume back to 1.
        ItemEntity dropped = host.player.drop(host.player.getInventory().removeItemNoUpdate(0), false);
        host.tick(20);
        assertTrue(heard(new S2CBoomboxHeldPlay(me, "", 0, 0, false)));
        assertFalse(BoomboxItem.getPlayback(dropped.getItem()).playing);
        assertEquals(1f, RadioAudioManager.getEntityVolume(me));
    }

    @Test
    void aHolderWhoRelogsPlaysOnForThoseTrackingThem() {
        ItemStack boombox = new ItemStack(ModBlocks.BOOMBOX.get());
        ItemStack c = new ItemStack(ModItems.CASSETTE.get());
        CassetteItem.setUrl(c, URL);
        // Builds the state a saved boombox has, holding a cassette and a playback that is playing
        // at volume 2, without any screen.
        boombox.set(net.minecraft.core.component.DataComponents.CONTAINER,
                net.minecraft.world.item.component.ItemContainerContents.fromItems(List.of(c)));
        BoomboxPlayback pb = new BoomboxPlayback();
        pb.apply(PLAY, 0);
        pb.setVolume(2f);
        BoomboxItem.setPlayback(boombox, pb);
        ear.getInventory().items.set(0, boombox);
        host.logout(ear);
        ear = host.login("Ear");
        host.tick();
        // After the relog the client plays for Ear's new id at the saved volume 2.
        assertEquals(2f, RadioAudioManager.getEntityVolume(ear.getId()));
    }

    @Test
    void aTrackEndStopsUnlessOnRepeatAndComparatorsFollowTheLoudness() {
        BlockPos pos = new BlockPos(9, 64, 0);
        open(pos, true);
        BoomboxPlayback pb = ((BoomboxBlockEntity) host.level.getBlockEntity(pos)).getPlayback();
        BlockPos c = pos.relative(Direction.EAST);
        host.level.setBlockAndUpdate(c, Blocks.COMPARATOR.defaultBlockState());
        click(180, 68);
        send(new C2SAudioLoudness(pos, 0.6f));
        // A loudness of 0.6 shows as 9 on the comparator east of the boombox, which is 0.6 of the
        // 15 a comparator signal can reach.
        assertEquals(9, Blocks.COMPARATOR.defaultBlockState().getSignal(host.level, c, Direction.UP));
        send(new C2SBoomboxBlockPlay(pos, PAUSE));
        assertEquals(0, Blocks.COMPARATOR.defaultBlockState().getSignal(host.level, c, Direction.UP));
        send(new C2SBoomboxBlockPlay(pos, RESUME));
        // With no fresh loudness report for 21 ticks after the resume, the comparator reads 0
        // again.
        host.tick(21);
        assertEquals(0, Blocks.COMPARATOR.defaultBlockState().getSignal(host.level, c, Direction.UP));
        click(256, 68);
        // With repeat on, a track end for the current startTime keeps it playing.
        send(new C2STrackEndReport(pos, pb.startTime));
        assertTrue(pb.playing);
        click(256, 68);
        // With repeat off again, a report whose startTime is 1 ms older is treated as stale and
        // ignored; only the matching one stops the play.
        send(new C2STrackEndReport(pos, pb.startTime - 1));
        assertTrue(pb.playing);
        send(new C2STrackEndReport(pos, pb.startTime));
        assertFalse(pb.playing);
    }
}
