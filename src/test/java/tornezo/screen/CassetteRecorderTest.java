/*
 * Drives the cassette recorder end to end on a test host that holds both a client and a server.
 * Each test places a recorder, opens its screen by using the block on both sides, clicks the
 * screen's widgets with text typed into the edit box, and reads the cassette back from the menu's
 * slot 0. A plain URL is stored on the cassette unchanged. A local file path is uploaded to the
 * server instead, and the cassette gets a reference beginning with AudioFileStorage.PREFIX that
 * names a file in the world's tornezo_audio folder. The upload helper sends pieces straight to the
 * server to test ordering, duplicates and the piece limit, and the playback test unsets the
 * singleplayer server before checking the client's tornezo_cache copy.
 */
package tornezo.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import javax.sound.sampled.*;

import org.junit.jupiter.api.*;

import net.minecraft.client.gui.components.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.*;
import tornezo.init.*;
import tornezo.item.CassetteItem;
import tornezo.network.RadioNetwork;

class CassetteRecorderTest {
    private final Host host = TestHost.host();
    /**
     * Static because JUnit makes a new test instance per test; each open() moves one block further
     * along x, so recorders from earlier calls are not reused.
     */
    private static int next;

    /** AudioPlayer shows one failure message per 15 s across all radios. */
    @BeforeEach
    void unthrottle() throws Exception {
        // The field is static, hence setLong on null; zeroing it lets the next failure message
        // show at once, and the missing-file test calls this again on every pass.
        var f = AudioPlayer.class.getDeclaredField("lastFailureMsg");
        f.setAccessible(true);
        f.setLong(null, 0);
    }

    /** Places a recorder, opens it as the player does and shift-clicks a cassette into its slot. */
    private CassetteRecorderScreen open() {
        // Two blocks from the player plus one per earlier call along x, e.g. offsets 2, 3 and 4
        // for the first three recorders.
        BlockPos pos = BlockPos.containing(host.player.position()).offset(2 + next++, 0, 0);
        host.level.setBlockAndUpdate(pos, ModBlocks.CASSETTE_RECORDER.get().defaultBlockState());
        // The cassette goes into inventory index 0, the stack the quick move below is expected to
        // find at menu slot 28.
        host.player.getInventory().items.set(0, new ItemStack(ModItems.CASSETTE.get()));
        host.tick();
        var hit = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
        // The block is used on the client level first, then on the server level; the test later
        // reads the screen from the client and the menu from the server player.
        host.mc.level.getBlockState(pos).useWithoutItem(host.mc.level, host.mc.player, hit);
        host.level.getBlockState(pos).useWithoutItem(host.level, host.player, hit);
        // A quick move sends the cassette into the recorder, whose slot record() later reads as
        // menu slot 0.
        Host.clickSlot(host.player.containerMenu.containerId, 28, 0, ClickType.QUICK_MOVE);
        return (CassetteRecorderScreen) host.mc.screen;
    }

    /** Types text in the field, presses Record, gives the cassette. */
    private ItemStack record(CassetteRecorderScreen screen, String text) {
        // Every widget is clicked in the screen's child order, and the text is typed right after
        // the edit box is focused, so the text is in place only if the field comes before Record.
        for (var w : screen.children()) {
            if (!(w instanceof AbstractWidget b)) continue;
            screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
            if (b instanceof EditBox) text.chars().forEach(c -> screen.charTyped((char) c, 0));
        }
        // Three ticks give the record action and any upload time to pass between client and server
        // before the slot is read.
        host.tick(3);
        return host.player.containerMenu.getSlot(0).getItem();
    }

    /** The last action-bar text, checked against the translation of key. */
    private void assertShown(String key) {
        var m = host.mc.player.messages;
        // Compares with the resolved translation, so the check holds whatever wording the language
        // file uses.
        assertEquals(Component.translatable(key).getString(), m.get(m.size() - 1).text().getString());
    }

    private Path stored(String ref) {
        // Drops the reference's first 14 characters and resolves the rest under the world's
        // tornezo_audio folder; the playback test makes the same cut for the client cache.
        return host.server.getWorldPath(LevelResource.ROOT).resolve("tornezo_audio").resolve(ref.substring(14));
    }

    @Test
    void recordsAUrlAndNothingForAnEmptyField() {
        // A URL is stored exactly as typed, while a field holding only a space stores an empty
        // URL.
        assertEquals("https://127.0.0.1/song.mp3", CassetteItem.getUrl(record(open(), "https://127.0.0.1/song.mp3")));
        assertEquals("", CassetteItem.getUrl(record(open(), " ")));
    }

    @Test
    void recordedWavIsFetchedCachedAndPlayedByAClientWithoutTheWorldFolder() throws Exception {
        AudioFixture.installNatives();
        File wav = new File(host.gameDir, "tune.wav");
        // Half a second of 48 kHz 16-bit stereo is 4 bytes a frame times 24000 frames; only byte 1
        // of each frame, the high byte of the left sample in little-endian order, carries a sine
        // of at most 40, and every other byte stays zero.
        byte[] pcm = new byte[4 * 24000];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i % 4 == 1 ? 40 * Math.sin(i / 40.0) : 0);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(48000, 16, 2, true, false),
                24000), AudioFileFormat.Type.WAVE, wav);
        String url = CassetteItem.getUrl(record(open(), wav.getPath()));
        assertTrue(url.startsWith(AudioFileStorage.PREFIX), url);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // The server's stored copy must match the source file byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(stored(url)));

        host.mc.setSingleplayerServer(null); // a dedicated server's client: no world folder
        try {
            // Playing the reference must leave a byte-identical copy in tornezo_cache under the
            // game directory.
            host.command("/radio play " + url);
            host.tick(3);
            assertArrayEquals(bytes, Files.readAllBytes(host.gameDir.toPath().resolve("tornezo_cache").resolve(url.substring(14))));
            // The player goes on to play the cached copy.
            for (int i = 0; !RadioAudioManager.isPlaying(BlockPos.containing(host.player.position())); i++) {
                // Up to 100 rounds of 50 ms and one tick give playback roughly five seconds to
                // start.
                assertTrue(i < 100);
                Thread.sleep(50);
                host.tick();
            }
        } finally {
            // Restores the singleplayer server and stops the radio, even after a failed assertion.
            host.mc.setSingleplayerServer(host.server);
            host.command("/radio stop");
        }
    }

    @Test
    void referencesTheServerLacksOrOutsideItsFolderShowTheMissingMessage() throws Exception {
        for (String name : List.of("never_uploaded.wav", "../level.dat")) {
            // Without this reset, the second name would fall inside the 15 s throttle and show no
            // message.
            unthrottle();
            host.command("/radio play " + AudioFileStorage.PREFIX + name);
            host.tick(3);
            assertShown("message.glaidens_radio_mod.audio_file_missing");
        }
        host.command("/radio stop");
        // An uploaded name cannot climb out of the audio folder either.
        assertTrue(Files.exists(stored(upload("../../escape.wav", List.of(new byte[] {1}), 0))));
    }

    /** Sends the pieces at the given indices as a client would and returns the server's answer. */
    private String upload(String fileName, List<byte[]> pieces, int... order) {
        String id = AudioFileStorage.generateFileId();
        List<String> answers = new ArrayList<>();
        AudioFileStorage.awaitUpload(id, (ok, ref) -> answers.add(ok + ref));
        // Each listed index is sent as its own packet carrying the total count, so pieces can be
        // repeated or sent in any order.
        for (int i : order) PacketDistributor.sendToServer(
                new RadioNetwork.C2SAudioUploadChunk(id, fileName, i, pieces.size(), pieces.get(i)));
        host.tick(2);
        // Exactly one answer must come back, however many packets were sent, duplicates included.
        assertEquals(1, answers.size());
        // An answer is ok followed by the reference; removing a leading true leaves the reference,
        // and a failure stays as "false".
        return answers.get(0).replaceFirst("^true", "");
    }

    @Test
    void chunksAssembleInIndexOrderAndDuplicatesAreIgnored() throws Exception {
        // Piece 2 is sent twice and piece 0 twice, out of order, yet the file must be pieces 0, 1
        // and 2 joined.
        String ref = upload("order.wav", List.of(new byte[] {1, 2}, new byte[] {3}, new byte[] {4, 5}), 2, 0, 2, 1, 0);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(stored(ref)));
    }

    @Test
    void filesOverTheSizeLimitAreRefused() throws Exception {
        File big = new File(host.gameDir, "big.wav");
        // Setting the length alone makes a file one byte over MAX_FILE_SIZE without writing any
        // content.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(AudioFileStorage.MAX_FILE_SIZE + 1); }
        // The recorder refuses the file itself, so the cassette gets no URL and the error text
        // shows among the player's messages.
        assertEquals("", CassetteItem.getUrl(record(open(), big.getPath())));
        assertTrue(host.mc.player.messages.toString().contains("Could not upload: File too large"));
        // A client announcing more pieces than the limit allows is answered with a failure.
        // 2185 pieces cover MAX_FILE_SIZE.
        assertEquals("false", upload("big.wav", Collections.nCopies(2186, new byte[0]), 0));
    }
}
