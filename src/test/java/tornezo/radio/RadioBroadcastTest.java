/*
 * Tests radio broadcasting from transmitters to receivers: direct reach, towers that carry a
 * transmitter far with a signal that falls with distance, a gamerule range, towers and
 * retranslators stored across restarts, the frequency scanner and the tower store's save format.
 * Blocks are placed in the test level and configured through their screens by clicking fixed
 * points. A player named Ear standing by the receivers collects the S2CRadioSignal packets, which
 * told reads after a 20-tick receiver pass. Each test uses its own area and frequency so signals
 * from earlier tests do not reach it.
 */
package tornezo.radio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.*;

import org.junit.jupiter.api.*;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.*;
import tornezo.client.particle.RadioPulseParticle;
import tornezo.init.*;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork.S2CRadioSignal;
import tornezo.radio.RadioFrequencyManager.*;
import tornezo.radio.RadioTowerStore.Rec;

/** Screens sit at (125, 37) in the stand-in's 427x240 window; each test has its own frequency. */
class RadioBroadcastTest {
    private static final String A = "http://127.0.0.1:9/a.wav";
    private final Host host = TestHost.host();
    /** Beside the receivers: what it is sent is what their hearers are told. */
    private ServerPlayer ear = host.login("Ear");

    @AfterEach
    void leave() {
        host.logout(ear);
        // Tests move the launcher's player, so it is put back at spawn for the next test.
        host.player.setPos(0, 64, 0);
    }

    private void click(double x, double y) {
        host.mc.screen.mouseClicked(x, y, 0);
        host.tick();
    }

    private void place(Block block, BlockPos pos) {
        host.level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** Places and opens the block, sets the frequency in the field at y, shift-clicks the cassettes in. */
    private void tune(Block block, BlockPos pos, int y, float f, String... cassettes) {
        place(block, pos);
        // Using the block with an empty hand opens its screen on the client.
        host.level.getBlockState(pos).useWithoutItem(host.level, host.player, new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false));
        click(140, y);
        // The frequency field gets the float's text, such as 91.5; for NaN the receiver then gets
        // no signal at all.
        for (char c : String.valueOf(f).toCharArray()) host.mc.screen.charTyped(c, 0);
        click(200, y);
        // With shift held, each click at (134, 180) quick-moves the cassette just put in inventory
        // slot 0 into the block.
        Screen.shiftDown = true;
        for (String url : cassettes) {
            ItemStack cassette = new ItemStack(ModItems.CASSETTE.get());
            CassetteItem.setUrl(cassette, url);
            host.player.getInventory().items.set(0, cassette);
            host.tick();
            click(134, 180);
        }
        Screen.shiftDown = false;
        host.mc.screen.keyPressed(256, 0, 0);
    }

    private void transmitter(BlockPos pos, float f, String... cassettes) { tune(ModBlocks.RADIO_TRANSMITTER.get(), pos, 88, f, cassettes); }

    private void receiver(BlockPos pos, float f) { tune(ModBlocks.RADIO_RECEIVER.get(), pos, 68, f); }

    /** What the receiver was last told, after a receiver pass. */
    private S2CRadioSignal told(BlockPos pos) {
        host.tick(20);
        S2CRadioSignal last = null;
        for (Iterator<Object> i = ear.received.iterator(); i.hasNext(); )
            if (i.next() instanceof S2CRadioSignal s && s.pos().equals(pos)) { last = s; i.remove(); }
        return last;
    }

    @Test
    void aReceiverOnTheTransmittersFrequencyHearsItNearby() {
        BlockPos tx = new BlockPos(5000, 64, 0), rx = tx.offset(16, 0, 0);
        ear.setPos(tx.getX(), 64, 0);
        transmitter(tx, 91.5f, A);
        tune(ModBlocks.RADIO.get(), rx, 68, 91.5f);
        S2CRadioSignal s = told(rx);
        // 16 blocks away the radio hears the transmitter directly at full signal; the start time
        // is whatever the server stamped, and the second told shows nothing is resent while the
        // signal is unchanged.
        assertEquals(new S2CRadioSignal(rx, A, s.startTime(), 1f, 0.75f, 0.25f), s);
        assertNull(told(rx));
    }

    @Test
    void farAwayATowerBesideTheTransmitterCarriesItWeakerWithDistance() {
        BlockPos tx = new BlockPos(6000, 64, 0), tower = tx.offset(2, 0, 0), near = tx.offset(150, 0, 0), far = tx.offset(200, 0, 0);
        ear.setPos(near.getX() + 25, 64, 0);
        host.player.setPos(tower.getX() - 50, 64, 0);
        transmitter(tx, 92.5f, A);
        receiver(near, 92.5f);
        tune(ModBlocks.HIGH_QUALITY_RADIO_RECEIVER.get(), far, 68, 92.5f);
        // 150 blocks is out of direct reach, so without a tower nothing is sent.
        assertNull(told(near));
        place(ModBlocks.RADIO_TOWER.get(), tower);
        // The tower 2 blocks east of the transmitter relays it: near is 148 blocks from the tower
        // and far 198, so at a range of 1700 the signals are 1 - 148/1700 and 1 - 198/1700.
        assertEquals(1 - 148f / 1700, told(near).signal(), 1e-4);
        assertEquals(1 - 198f / 1700, told(far).signal(), 1e-4);
        host.mc.particleEngine.particles.clear();
        host.mc.level.sounds.clear();
        // Over 60 ticks the tower shows pulse particles and plays its pulse sound to the nearby
        // player.
        host.tick(60);
        assertTrue(host.mc.particleEngine.particles.stream().anyMatch(p -> p instanceof RadioPulseParticle));
        assertTrue(host.mc.level.sounds.stream().anyMatch(p -> p.event() == ModSounds.TOWER_PULSE.get()));
    }

    @Test
    void anotherFrequencyOrNoTowerIsSilence() {
        BlockPos tx = new BlockPos(7000, 64, 0), rx = tx.offset(10, 0, 0), beyond = tx.offset(65, 0, 0);
        ear.setPos(tx.getX(), 64, 0);
        transmitter(tx, 93.5f, A);
        receiver(beyond, 93.5f);
        receiver(rx, 93.5f);
        // beyond sits 65 blocks off, past direct reach, while rx at 10 blocks hears the
        // transmitter.
        assertNull(told(beyond));
        assertEquals(A, told(rx).url());
        // A NaN frequency sends nothing, while a mismatched one sends an empty URL instead of the
        // transmitter's.
        receiver(rx, Float.NaN);
        assertNull(told(rx));
        receiver(rx, 93.7f);
        assertEquals("", told(rx).url());
    }

    /** The launcher's client plays the receiver and reports each track end itself. */
    @Test
    void theClientPlaysItAndEachTrackEndPutsTheNextCassetteOn() throws Exception {
        AudioFixture.installNatives();
        byte[] tone = AudioFixture.wav(48000, 2, 440);
        String a = AudioFixture.url("/ra.wav", tone), b = AudioFixture.url("/rb.wav", tone);
        BlockPos tx = new BlockPos(8, 64, 40), rx = tx.offset(6, 0, 0);
        ear.setPos(8, 64, 40);
        transmitter(tx, 94.5f, a, b);
        receiver(rx, 94.5f);
        List<String> played = new ArrayList<>();
        boolean heard = false;
        // Polls for 7 s; each 2 s track must end on the client, whose report moves the transmitter
        // to the next cassette and then wraps back to the first, giving a, b, a.
        for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            host.tick();
            heard |= RadioAudioManager.isPlaying(rx);
            for (Object o : ear.received) if (o instanceof S2CRadioSignal s) played.add(s.url());
            ear.received.clear();
        }
        assertTrue(heard);
        assertEquals(List.of(a, b, a), played.subList(0, 3));
    }

    @Test
    void aRaisedRadioTowerRangeReachesFarther() {
        BlockPos tx = new BlockPos(9000, 64, 0), tower = tx.offset(0, 0, 2), rx = tower.offset(2500, 0, 0);
        ear.setPos(rx.getX(), 64, 0);
        try {
            // The gamerule raises the tower range to 3000, so rx 2500 blocks from the smart tower
            // gets 1 - 2500/3000, about 0.167; finally puts it back to 1700 for the other tests.
            host.command("/gamerule radioTowerRange 3000");
            host.tick(20);
            transmitter(tx, 95.5f, A);
            place(ModBlocks.SMART_RADIO_TOWER.get(), tower);
            receiver(rx, 95.5f);
            assertEquals(1 - 2500f / 3000, told(rx).signal(), 1e-4);
        } finally {
            host.command("/gamerule radioTowerRange 1700");
            host.tick(20);
        }
    }

    @Test
    void towersComeBackFromTheStoreAfterARestartAndGoWhenBroken() {
        BlockPos tx = new BlockPos(10000, 64, 0), tower = tx.offset(0, 0, -3), rx = tx.offset(300, 0, 0);
        transmitter(tx, 96.5f, A);
        place(ModBlocks.RADIO_TOWER.get(), tower);
        receiver(rx, 96.5f);
        // The tower is kept in RadioTowerStore, so after a restart the receiver still hears
        // through it; breaking it sends an empty URL and removes its record.
        host.restartServer();
        ear = host.login("Ear");
        ear.setPos(rx.getX(), 64, 0);
        assertEquals(A, told(rx).url());
        place(Blocks.AIR, tower);
        assertEquals("", told(rx).url());
        assertFalse(RadioTowerStore.get(host.level).all().containsKey(tower.asLong()));
    }

    /** Clears the retranslator screen's field at y and types text into it. */
    private void field(int y, String text) {
        click(140, y);
        // Twenty presses of key 259 clear up to 20 characters already in the field before typing.
        for (int i = 0; i < 20; i++) host.mc.screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) host.mc.screen.charTyped(c, 0);
    }

    @Test
    void aRetranslatorRelaysAroundTheTargetItsScreenSetsUntilBroken() {
        BlockPos tx = new BlockPos(12000, 64, 0), rt = tx.offset(2, 0, 0), rx = tx.offset(0, 0, 5000);
        ear.setPos(rx.getX(), 64, rx.getZ());
        transmitter(tx, 99.5f, A);
        receiver(rx, 99.5f);
        place(ModBlocks.INTERDIM_RETRANSLATOR.get(), rt);
        assertNull(told(rx));
        host.level.getBlockState(rt).useWithoutItem(host.level, host.player, new BlockHitResult(Vec3.ZERO, Direction.UP, rt, false));
        // Field 68 takes the target dimension and field 88 the target position; a target in the
        // End does not reach the overworld receiver.
        field(68, "minecraft:the_end");
        field(88, "12000 64 4900");
        click(270, 88);
        assertNull(told(rx));
        field(68, "minecraft:overworld");
        click(270, 88);
        // Retargeted to the overworld, the relay point is 12000 64 4900, 100 blocks from rx,
        // giving 1 - 100/1700.
        assertEquals(1 - 100f / 1700, told(rx).signal(), 1e-4);
        host.restartServer();
        ear = host.login("Ear");
        ear.setPos(rx.getX(), 64, rx.getZ());
        assertEquals(A, told(rx).url());
        // Breaking the retranslator, like breaking a tower, leaves the receiver only an empty URL.
        place(Blocks.AIR, rt);
        assertEquals("", told(rx).url());
    }

    @Test
    void theScannerPointsAtTheNearestTransmitterOnAirAndShowsItsFrequencyAndDistance() {
        host.player.setPos(11000.5, 64.5, 0.5);
        // This transmitter is placed without a frequency or cassette, so it is not on air even
        // though it is the nearest at 11.5 blocks.
        place(ModBlocks.RADIO_TRANSMITTER.get(), new BlockPos(11012, 64, 0));
        transmitter(new BlockPos(11020, 64, 0), 97.5f, A);
        transmitter(new BlockPos(10900, 64, 0), 98.5f, A);
        ItemStack scanner = new ItemStack(ModItems.FREQUENCY_SCANNER.get());
        host.player.getInventory().items.set(0, scanner);
        host.tick();
        var needle = ItemProperties.getProperty(scanner, ResourceLocation.parse("glaidens_radio_mod:scanner_angle"));
        // The tuned one at 11020 lies 19.5 blocks east, shown as 20 m; the needle reads 0.75 at
        // yaw 0 and 0.5 after turning to yaw 90.
        assertEquals(0.75f, needle.call(scanner, host.mc.level, host.player.client, 0), 1e-4);
        host.player.client.setYRot(90);
        assertEquals(0.5f, needle.call(scanner, host.mc.level, host.player.client, 0), 1e-4);
        List<String> texts = new ArrayList<>();
        host.mc.guiLayers.get(ResourceLocation.parse("glaidens_radio_mod:scanner_hud")).render(
                new GuiGraphics(new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB)) {
                    @Override public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                        texts.add(text);
                        return 0;
                    }
                }, DeltaTracker.ZERO);
        assertEquals("97.5 MHz  20 m", texts.get(1));
    }

    /** A record as older versions wrote it: without vhfFreq, or without any relay setting. */
    private static CompoundTag old(long pos, boolean relay) {
        CompoundTag t = new CompoundTag();
        t.putLong("pos", pos);
        t.putBoolean("smart", true);
        t.putFloat("freq", 90f);
        t.putInt("radius", 500);
        // relay true adds only relayFm; relay false writes no relay setting at all.
        if (relay) t.putBoolean("relayFm", false);
        return t;
    }

    @Test
    void everyKindOfTowerRecordSurvivesSaveAndLoad() {
        RadioTowerStore store = new RadioTowerStore();
        // Covers a tower without smart settings, a smart tower with its SmartConfig and a tower
        // with a target dimension and position.
        store.set(BlockPos.of(1), new TowerInfo(91f, 1700, false, null, null, null));
        store.set(BlockPos.of(2), new TowerInfo(92f, 1200, true, new SmartConfig(false, true, false, true, 140f), null, null));
        store.set(BlockPos.of(3), new TowerInfo(93f, 800, false, null,
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether")), BlockPos.of(7)));
        CompoundTag saved = store.save(new CompoundTag(), null);
        // The two old records are appended to the saved list, so load must fill their missing
        // fields: the one with relayFm gets 150f and the full Rec form, the other the short Rec
        // form.
        saved.getList("towers", 10).add(old(4, true));
        saved.getList("towers", 10).add(old(5, false));
        // ResourceLocation.parse gave the nether key the minecraft namespace, so its record reads
        // minecraft:the_nether.
        assertEquals(Map.of(1L, new Rec(false, 91f, 1700), 2L, new Rec(true, 92f, 1200, false, true, false, true, 140f),
                3L, new Rec(false, 93f, 800, true, true, true, false, 150f, true, "minecraft:the_nether", 7L),
                4L, new Rec(true, 90f, 500, false, false, false, false, 150f), 5L, new Rec(true, 90f, 500)),
                RadioTowerStore.load(saved, null).all());
    }
}
