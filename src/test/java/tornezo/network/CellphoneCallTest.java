/*
 * Drives the cellphone call flow end to end with two or three logged-in players, clicking the
 * client screens at fixed coordinates and calling CellphoneServerLogic directly for players
 * without a client. Helpers put phones or contact papers in hand and open them through use. Each
 * outcome is read from the sounds each side heard, the voice packets relayed, the call state
 * number and the peer recorded by TelephoneCallManager. Each test starts with Bob 40 blocks away
 * and ends by hanging up Dev and logging Bob out, so a call left open cannot leak into the next
 * test.
 */
package tornezo.network;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.RadioAudioManager;
import tornezo.init.ModItems;
import tornezo.init.ModSounds;
import tornezo.item.CassetteItem;
import tornezo.item.PhoneNumberPaperItem.Entry;
import tornezo.item.PhoneNumberPaperItem;
import tornezo.screen.CellphoneMenu;
import tornezo.telephone.TelephoneCallManager;

/**
 * Dev (the launcher's player, with a client) at the spawn; Bob 40 blocks away, out of earshot but
 * tracked. Dev's phone screen sits at (125, 4), its first paper window at (163, 2).
 */
class CellphoneCallTest {
    private final Host host = TestHost.host();
    /**
     * Each test instance logs in a fresh Bob, and leave logs him out again.
     */
    private final ServerPlayer bob = host.login("Bob");
    private final ServerPlayer dev = host.player;

    @BeforeEach
    void apart() { bob.setPos(40, 64, 0); }

    @AfterEach
    void leave() {
        CellphoneServerLogic.hangup(dev);
        host.logout(bob);
    }

    private void click(double x, double y) {
        host.mc.screen.mouseClicked(x, y, 0);
        host.tick();
    }

    private void type(String s) { for (char c : s.toCharArray()) host.mc.screen.charTyped(c, 0); }

    private void use(ServerPlayer p) {
        // A player with a client runs the item's use on the client level first and then on the
        // server, as a real click reaches both sides; a player without a client only uses it
        // server-side.
        if (p.client != null) p.getItemInHand(MAIN_HAND).getItem().use(host.mc.level, p.client, MAIN_HAND);
        p.getItemInHand(MAIN_HAND).getItem().use(p.level(), p, MAIN_HAND);
    }

    /** Puts a new phone in p's main hand and opens it; returns its number. */
    private String phone(ServerPlayer p) {
        p.getInventory().items.set(p.getInventory().selected, new ItemStack(ModItems.CELLPHONE.get()));
        // The tick syncs the new stack before use opens its menu, whose own number is then read
        // from the server-side menu.
        host.tick();
        use(p);
        return ((CellphoneMenu) p.containerMenu).getOwnNumber();
    }

    /** Clicks a cassette of url into slot 0 (ringtone) or 1 (waiting) of p's open phone menu. */
    private static void insert(ServerPlayer p, int slot, String url) {
        ItemStack cassette = new ItemStack(ModItems.CASSETTE.get());
        CassetteItem.setUrl(cassette, url);
        p.containerMenu.setCarried(cassette);
        // Clicking with the cassette carried drops it into the slot, as a player placing it by
        // hand would.
        p.containerMenu.clicked(slot, 0, ClickType.PICKUP, p);
    }

    /** Dev reopens the phone with a paper holding number in the offhand, clicks the contact, then Call. */
    private void call(String number) {
        ItemStack paper = new ItemStack(ModItems.PHONE_NUMBER_PAPER.get());
        PhoneNumberPaperItem.setEntries(paper, List.of(new Entry("Bob", number)));
        dev.getInventory().offhand.set(0, paper);
        host.tick();
        use(dev);
        // The first click picks the contact in the paper window at (163, 2); the second presses
        // Call on the phone screen.
        click(180, 25);
        click(250, 115);
    }

    /** Whether got holds a play of sound; clears got. */
    private static boolean heard(List<?> got, DeferredHolder<SoundEvent, SoundEvent> sound) {
        boolean played = got.stream().anyMatch(o -> o instanceof ClientLevel.SoundPlay p && p.event() == sound.get());
        // Clearing makes each check see only plays made since the previous one, which the
        // ring-loop timing test depends on.
        got.clear();
        return played;
    }

    private List<?> devHears() { return host.mc.level.sounds; }

    /** Whether Dev's client plays a ringtone that follows p. */
    private static boolean ringtone(ServerPlayer p) throws ReflectiveOperationException {
        // The ringtone map is private, so reflection reads it; its keys are entity ids.
        Field f = RadioAudioManager.class.getDeclaredField("ringtoneEntityPlayers");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(null)).containsKey(p.getId());
    }

    /** Whether to gets a silent voice frame that from speaks. */
    private static boolean talk(ServerPlayer from, ServerPlayer to) throws Exception {
        // 960 zero samples are 20 ms of silence at 48 kHz mono; encode returns the packet length,
        // and copyOf trims the 1275-byte buffer to it.
        byte[] out = new byte[1275];
        VoicechatServerApi.speak(from, Arrays.copyOf(out, new OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
                .encode(new short[960], 0, 960, out, 0, out.length)));
        // removeIf both reports whether a voice packet arrived and drops every one, so the next
        // talk check starts empty.
        return to.received.removeIf(o -> o instanceof StaticSoundPacket);
    }

    /**
     * As these tests read the cell state: 0 idle, 1 the callee ringing, 2 connected, 3 a caller
     * waiting on an unknown number.
     */
    private static int state(ServerPlayer p) { return TelephoneCallManager.getCellState(p.getUUID()); }

    private static TelephoneCallManager.CallSide side(ServerPlayer p) { return TelephoneCallManager.get(p.getUUID()); }

    @Test
    void twoContactsWrittenInThePaperScreenReachThePaper() {
        dev.getInventory().items.set(dev.getInventory().selected, new ItemStack(ModItems.PHONE_NUMBER_PAPER.get()));
        host.tick();
        use(dev);
        for (String[] contact : new String[][] {{"Bob", "123"}, {"Ann", "4567"}}) {
            // Clicks the name field and types, clicks the number field and types, then the button
            // beside it adds the contact.
            click(130, 175);
            type(contact[0]);
            click(130, 193);
            type(contact[1]);
            click(260, 193);
        }
        // Key 256 closes the screen, and the tick carries the written entries back to the paper in
        // Dev's hand.
        host.mc.screen.keyPressed(256, 0, 0);
        host.tick();
        assertEquals(List.of(new Entry("Bob", "123"), new Entry("Ann", "4567")),
                PhoneNumberPaperItem.getEntries(dev.getItemInHand(MAIN_HAND)));
    }

    @Test
    void aContactCalledFromThePaperRingsTheCalleeWhileTheCallerWaits() {
        String bobs = phone(bob);
        phone(dev);
        call(bobs);
        // Both sounds start with the call, and the ring comes again only a loop later.
        assertTrue(heard(bob.received, ModSounds.CELLPHONE_RING) && heard(devHears(), ModSounds.PHONE_WAITING));
        // After 100 ticks no second ring has reached Bob yet, but by 130 one has, so the ring loop
        // lasts between 5 and 6.5 seconds.
        host.tick(100);
        assertFalse(heard(bob.received, ModSounds.CELLPHONE_RING));
        host.tick(30);
        assertTrue(heard(bob.received, ModSounds.CELLPHONE_RING));
        assertTrue(heard(devHears(), ModSounds.PHONE_WAITING));
        assertEquals(1, state(bob));
    }

    @Test
    void cassettesRingAndWaitWithTheirMusicUntilAnswered() throws Exception {
        String bobs = phone(bob);
        insert(bob, 0, "http://127.0.0.1:9/ring.wav");
        phone(dev);
        insert(dev, 1, "http://127.0.0.1:9/wait.wav");
        call(bobs);
        // By the time the ring would repeat, the cassette tracks play as entity-following
        // ringtones and neither built-in sound is heard.
        host.tick(130);
        assertTrue(ringtone(bob) && ringtone(dev));
        assertFalse(heard(bob.received, ModSounds.CELLPHONE_RING) || heard(devHears(), ModSounds.PHONE_WAITING));
        CellphoneServerLogic.answer(bob);
        host.tick();
        assertFalse(ringtone(bob) || ringtone(dev));
    }

    @Test
    void anAnsweredCallConnectsCarriesVoiceAndEitherSideHangsUp() throws Exception {
        String bobs = phone(bob);
        String devs = phone(dev);
        call(bobs);
        CellphoneServerLogic.answer(bob);
        assertEquals(2, state(dev));
        assertTrue(heard(bob.received, ModSounds.CELLPHONE_CALLSTART) && heard(devHears(), ModSounds.CELLPHONE_CALLSTART));
        assertTrue(talk(dev, bob) && talk(bob, dev));
        // (250, 131) is the hang-up button on Dev's screen; Dev hears his own hang-up sound and
        // Bob the peer one.
        click(250, 131);
        assertTrue(heard(devHears(), ModSounds.CELLPHONE_HANGUP_SELF) && heard(bob.received, ModSounds.CELLPHONE_HANGUP_PEER));
        assertEquals(0, state(bob));

        CellphoneServerLogic.call(bob, bob.getItemInHand(MAIN_HAND), devs);
        host.tick();
        // Bob now calls Dev, and (140, 131) answers on Dev's screen, connecting Bob.
        click(140, 131);
        assertEquals(2, state(bob));
        CellphoneServerLogic.hangup(bob);
        assertTrue(heard(devHears(), ModSounds.CELLPHONE_HANGUP_PEER));
        assertEquals(0, state(dev));
    }

    @Test
    void anUnknownNumberWaitsFiveSecondsThenEnds() {
        phone(dev);
        call("012345");
        // 60 ticks in, the unknown number still waits; by 100 ticks, five seconds, the call has
        // ended.
        host.tick(60);
        assertEquals(3, state(dev));
        assertTrue(heard(devHears(), ModSounds.PHONE_WAITING));
        host.tick(40);
        assertEquals(0, state(dev));
    }

    @Test
    void loggingOutHangsUpForThePeer() {
        String bobs = phone(bob);
        phone(dev);
        call(bobs);
        CellphoneServerLogic.answer(bob);
        // Logging out ends Bob's side, and the server hangs up Dev as if Bob had hung up.
        host.logout(bob);
        assertEquals(0, state(dev));
        assertTrue(heard(devHears(), ModSounds.CELLPHONE_HANGUP_PEER));
    }

    @Test
    void theOffHandSwapKeyLeavesAnOpenOffHandPhoneInItsHand() {
        ItemStack phone = new ItemStack(ModItems.CELLPHONE.get());
        dev.getInventory().offhand.set(0, phone);
        phone.getItem().use(dev.level(), dev, OFF_HAND);
        // Button 40 is the off-hand swap; the open phone must stay in the off hand instead of
        // being swapped out.
        Host.clickSlot(dev.containerMenu.containerId, 2, 40, ClickType.SWAP);
        assertSame(phone, dev.getItemInHand(OFF_HAND));
        dev.getInventory().offhand.set(0, ItemStack.EMPTY);
    }

    @Test
    void ownBusyAndRingingNumbersOnlyKeepTheCallerWaiting() {
        ServerPlayer carl = host.login("Carl");
        String bobs = phone(bob), devs = phone(dev);
        phone(carl);
        call(devs);
        // Dev calling his own number waits without a peer; the click then hangs up.
        assertNull(side(dev).peerUuid);
        click(250, 131);

        // Carl rings Bob first, so Dev's call to a ringing number finds no peer, and Carl's later
        // call to Dev leaves Carl's peer as Bob.
        CellphoneServerLogic.call(carl, carl.getItemInHand(MAIN_HAND), bobs);
        call(bobs);
        assertNull(side(dev).peerUuid);
        CellphoneServerLogic.call(carl, carl.getItemInHand(MAIN_HAND), devs);
        assertEquals(bob.getUUID(), side(carl).peerUuid);
        assertEquals(carl.getUUID(), side(bob).peerUuid);

        CellphoneServerLogic.answer(bob);
        // After Bob answers Carl, Dev's waiting call ends within 100 ticks, and calling the now
        // busy Bob again only waits.
        host.tick(100);
        assertEquals(0, state(dev));
        call(bobs);
        assertNull(side(dev).peerUuid);
        assertEquals(2, state(bob));
        host.logout(carl);
    }
}
