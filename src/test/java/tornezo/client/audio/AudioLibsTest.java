/*
 * The audio library jobs: the setup screen's download from a local server, its unsupported
 * platform, a page played through yt-dlp, a link it answers without formats and a yt-dlp failure;
 * then the identifiers yt-dlp takes.
 */
package tornezo.client.audio;

import static org.junit.jupiter.api.Assertions.*;
import static tornezo.audio.AudioFixture.*;
import static tornezo.client.audio.YtDlpBinary.canHandle;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.jar.*;
import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import standin.Host;
import tornezo.TestHost;
import tornezo.audio.AudioPlayer;
import tornezo.audio.RadioAudioManager;
import tornezo.client.screen.NativeSetupScreen;
import tornezo.shadow.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;

/**
 * Runs the setup screen's download, platform check, yt-dlp playback and failure handling, and the
 * rules of canHandle against a local HTTP server.
 */
class AudioLibsTest {
    private final Host host = TestHost.host();
    /**
     * Built once and shared by the tests that need it; youtubeJar is synchronized so only one
     * build happens.
     */
    private static byte[] jar;

    /** A jar of one source manager, under the class name YoutubeAudioLibs loads. */
    private static synchronized byte[] youtubeJar() throws Exception {
        if (jar != null) return jar;
        // Compiles a stub source manager into a temporary directory, with c as its class file path
        // relative to that directory.
        Path dir = Files.createTempDirectory("yt"), src = dir.resolve("YoutubeAudioSourceManager.java");
        String c = "dev/lavalink/youtube/YoutubeAudioSourceManager.class";
        // The stub must implement the shaded lavaplayer interface that the mod uses, so its
        // imports use this prefix.
        String lp = "tornezo.shadow.sedmelluq.discord.lavaplayer.";
        Files.writeString(src, "package dev.lavalink.youtube; import java.io.*; import " + lp + "track.*; public class "
                + "YoutubeAudioSourceManager implements " + lp + "source.AudioSourceManager {"
                + "public String getSourceName() { return \"youtube\"; }"
                + "public AudioItem loadItem(" + lp + "player.AudioPlayerManager m, AudioReference r) { return null; }"
                + "public boolean isTrackEncodable(AudioTrack t) { return false; }"
                + "public void encodeTrack(AudioTrack t, DataOutput o) {}"
                + "public AudioTrack decodeTrack(AudioTrackInfo i, DataInput in) { return null; }"
                + "public void shutdown() {} }");
        // Compiles against the test class path so the shaded types resolve; 0 means the compile
        // succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
                "-cp", System.getProperty("java.class.path"), src.toString()));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The jar holds only the compiled class entry; closing the stream before toByteArray
        // completes the jar.
        try (JarOutputStream j = new JarOutputStream(b)) {
            j.putNextEntry(new JarEntry(c));
            j.write(Files.readAllBytes(dir.resolve(c)));
        }
        return jar = b.toByteArray();
    }

    /** A page whose JSON-LD gives yt-dlp the audio and length. */
    private static String page(String name, String media) throws IOException {
        // The page's duration PT42S is 42 seconds, which pagePlaysThroughYtDlpWithItsLength
        // expects as 42 000 ms.
        return url(name, ("<script type=\"application/ld+json\">{\"@context\":\"https://schema.org\","
                + "\"@type\":\"AudioObject\",\"contentUrl\":\"" + media
                + "\",\"duration\":\"PT42S\"}</script>").getBytes());
    }

    private void tickUntil(BooleanSupplier done) throws Exception {
        // Ticks every 50 ms, for at most 800 × 50 ms = 40 s, and then returns without failing; the
        // caller's assertions decide.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++, Thread.sleep(50)) host.tick();
    }

    private NativeSetupScreen openFromTitle() {
        host.mc.setScreen(new TitleScreen());
        // A click at (10, 10) on the title screen opens the native setup screen.
        host.mc.screen.mouseClicked(10, 10, 0);
        return assertInstanceOf(NativeSetupScreen.class, host.mc.screen);
    }

    @Test
    void setupScreenDownloadsBothLibraries() throws Exception {
        Path game = host.gameDir.toPath();
        TestHost.deleteTree(game.resolve("tornezo_natives"));
        TestHost.deleteTree(game.resolve("tornezo_libs"));
        // Points the YouTube library download at the served stub jar, so the setup fetches both
        // libraries locally.
        System.setProperty("tornezo.youtube.url", url("/youtube.jar", youtubeJar()));
        NativeSetupScreen screen = openFromTitle();
        screen.mouseClicked(213, 160, 0);
        BufferedImage[] img = new BufferedImage[1];
        // Renders each tick until the pixel at (310, 128) has that colour, and keeps the last
        // image for the screenshot.
        tickUntil(() -> (img[0] = host.mc.renderScreen()).getRGB(310, 128) == 0xFF4CAF50);
        ImageIO.write(img[0], "png", new File("target/audio-setup.png"));
        assertTrue(NativeAudioLibs.isInstalled() && YoutubeAudioLibs.isInstalled());
        assertEquals("Reinstall", ((Button) screen.children().get(0)).getMessage().getString());
        var m = new DefaultAudioPlayerManager();
        // The stub's source manager is registered first, which confirms the installed jar loads.
        YoutubeAudioLibs.registerInto(m);
        assertEquals("youtube", m.getSourceManagers().get(0).getSourceName());
        // Key 256 is Escape, which returns to the title screen.
        screen.keyPressed(256, 0, 0);
        assertInstanceOf(TitleScreen.class, host.mc.screen);
    }

    @Test
    void unsupportedPlatformDisablesTheDownload() {
        // setProperty returns the previous value, which the finally block puts back so later tests
        // see the real architecture.
        String arch = System.setProperty("os.arch", "sparc");
        try {
            assertFalse(((Button) openFromTitle().children().get(0)).active);
        } finally {
            System.setProperty("os.arch", arch);
        }
    }

    @Test
    void pagePlaysThroughYtDlpWithItsLength() throws Exception {
        installNatives();
        BlockPos pos = new BlockPos(0, 65, 0);
        // The page's contentUrl is a served 3 s tone, yet the duration comes from the page's 42 s.
        host.command("/radio playat 0 65 0 " + page("/tone.html", url("/tone.wav", wav(48000, 3, 440))));
        tickUntil(() -> RadioAudioManager.isPlaying(pos));
        assertEquals(42_000, RadioAudioManager.getDuration(pos));
        RadioAudioManager.stop(pos);
    }

    @Test
    void aLinkYtDlpAnswersWithoutFormatsResolvesToItsUrl() throws Exception {
        String link = url("/octets", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(ex, wav(48000, 1, 440));
        });
        // The response is served as application/octet-stream, and the resolved direct URL is the
        // link itself.
        assertEquals(link, YtDlpBinary.resolve(link).directUrl());
    }

    @Test
    void ytDlpFailureRetriesThenTellsThePlayer() throws Exception {
        installNatives();
        RadioAudioManager.stopAll(); // ends other radios' retries
        host.tick();
        var f = AudioPlayer.class.getDeclaredField("lastFailureMsg");
        f.setAccessible(true);
        // Zeroes this static field by reflection so what earlier tests left in it does not carry
        // into this run.
        f.setLong(null, 0);
        AtomicInteger tries = new AtomicInteger();
        // Counts each fetch and answers 404 with no body, so every attempt fails.
        String gone = url("/gone.wav", ex -> {
            tries.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        var msgs = host.player.client.messages;
        msgs.clear();
        host.command("/radio playat 0 66 0 " + page("/gone.html", gone));
        // Waits for the third fetch and an action-bar message; the exact count of three is
        // asserted below.
        tickUntil(() -> tries.get() == 3 && msgs.stream().anyMatch(m -> m.actionBar()));
        assertEquals("[actionbar] The track could not be loaded.", msgs.get(msgs.size() - 1).toString());
        assertEquals(3, tries.get());
    }

    @Test
    void ytDlpTakesPagesAndYoutubeOnlyWithoutAWorkingYoutubeSource() throws Exception {
        // A page URL is taken, while a direct MP3 link with a query, a SoundCloud link and a
        // relative path are not.
        assertTrue(canHandle("https://example.org/watch/12"));
        assertFalse(canHandle("https://example.org/a/song.MP3?x=1"));
        assertFalse(canHandle("https://m.soundcloud.com/a/b"));
        assertFalse(canHandle("/music/page"));
        String yt = "https://youtu.be/abc";
        Path lib = host.gameDir.toPath().resolve("tornezo_libs/youtube-source.jar");
        // Without the YouTube library jar, yt-dlp takes YouTube links.
        Files.deleteIfExists(lib);
        assertTrue(canHandle(yt));
        Files.createDirectories(lib.getParent());
        // With the jar present the YouTube source takes them, until it is marked broken and again
        // after that mark is cleared.
        Files.write(lib, youtubeJar());
        assertFalse(canHandle(yt));
        YoutubeAudioLibs.markSignatureBroken();
        assertTrue(canHandle(yt));
        YoutubeAudioLibs.clearSignatureBroken();
        assertFalse(canHandle(yt));
    }
}
