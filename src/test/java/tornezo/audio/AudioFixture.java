/*
 * Shared audio test fixture: a JDK HttpServer on 127.0.0.1 serving WAVs made here and the natives
 * of lavaplayer-natives (tornezo.natives.url points at it), the natives installed into the test
 * game folder through NativeAudioLibs, and launcher runs in a JVM of their own, whose OpenAL output
 * OpenAL Soft's wave writer records (the file is complete once that JVM closes its device).
 */
package tornezo.audio;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import tornezo.TestHost;
import tornezo.client.audio.NativeAudioLibs;

public final class AudioFixture {
    /** RMS of a tone made by {@link #wav} played at full gain. */
    public static final double FULL = 16000 / Math.sqrt(2);
    private static HttpServer server;

    /** Serves the handler (if any) at path and returns its URL. */
    public static synchronized String url(String path, HttpHandler h) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/natives/", ex -> send(ex, AudioFixture.class.getResourceAsStream(
                    ex.getRequestURI().getPath()).readAllBytes()));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("tornezo.natives.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        if (h != null) server.createContext(path, h);
        return System.getProperty("tornezo.natives.url") + path;
    }

    public static String url(String path, byte[] body) throws IOException { return url(path, ex -> send(ex, body)); }

    public static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** A 16-bit stereo WAV of a sine tone with peak 16000. */
    public static byte[] wav(int rate, double seconds, double hz) {
        int n = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 4);
        for (int i = 0; i < n; i++) {
            short s = (short) (16000 * Math.sin(2 * Math.PI * hz * i / rate));
            b.putShort(s).putShort(s);
        }
        return b.array();
    }

    /** Installs the natives into the test game folder as the setup screen does; returns the file. */
    public static Path installNatives() throws Exception {
        TestHost.host();
        url("", (HttpHandler) null);
        if (!NativeAudioLibs.isInstalled()) {
            CompletableFuture<String> r = new CompletableFuture<>();
            NativeAudioLibs.install(p -> {}, () -> r.complete("ok"), r::complete);
            assertEquals("ok", r.get(60, TimeUnit.SECONDS));
        }
        return Path.of(System.getProperty("lava.native.connector.path"));
    }

    /**
     * Starts standin.Launcher in a JVM of its own on target/name, with the natives if asked and these
     * files of the test game folder. lavaplayer-natives is off its class path: only installed natives load.
     */
    public static Run launch(String name, boolean natives, String... files) throws Exception {
        Path dir = Path.of("target", name).toAbsolutePath(), game = TestHost.host().gameDir.toPath().toAbsolutePath();
        TestHost.deleteTree(dir);
        Files.createDirectories(dir);
        List<Path> copied = new ArrayList<>(files.length + 1);
        for (String f : files) copied.add(game.resolve(f));
        if (natives) copied.add(installNatives());
        for (Path f : copied) {
            Files.createDirectories(dir.resolve(game.relativize(f)).getParent());
            Files.copy(f, dir.resolve(game.relativize(f)));
        }
        Path conf = Files.writeString(dir.resolve("alsoft.conf"), "[general]\ndrivers=wave\nchannels=mono\n"
                + "sample-type=int16\nfrequency=48000\n[wave]\nfile=" + dir.resolve("out.wav") + "\n");
        String cp = System.getProperty("java.class.path").replaceAll("[^" + File.pathSeparator + "]*lavaplayer-natives[^"
                + File.pathSeparator + "]*", "");
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", cp, "standin.Launcher", "tornezo.TorneZo", "--gameDir", dir.toString()).redirectErrorStream(true);
        pb.environment().put("ALSOFT_CONF", conf.toString());
        return new Run(pb.start(), dir.resolve("out.wav"));
    }

    /** Types the line into a launcher with the natives; {seconds, RMS} of what it played. */
    public static double[] played(String name, String line, String answer, String... files) throws Exception {
        Run r = launch(name, true, files);
        r.send(line, answer);
        r.sounding();
        return sound(r.finish(1200));
    }

    /** A running launcher: type lines into it, then read what it played. */
    public static final class Run {
        public final List<String> out = new CopyOnWriteArrayList<>();
        private final Process p;
        private final Path wav;
        private final PrintStream in;

        Run(Process p, Path wav) {
            this.p = p;
            this.wav = wav;
            in = new PrintStream(p.getOutputStream(), true);
            new Thread(() -> new BufferedReader(new InputStreamReader(p.getInputStream())).lines().forEach(out::add)).start();
        }

        /** Types the line, then waits for an output line starting with answer. */
        public void send(String line, String answer) throws Exception {
            in.println(line);
            await(answer);
        }

        /** Waits for the mod's first OpenAL source. */
        public void sounding() throws Exception { await("[INFO] TorneZo: [TorneZo] OpenAL source created"); }

        public void await(String prefix) throws Exception {
            for (int i = 0; i < 1000 && out.stream().noneMatch(o -> o.startsWith(prefix)); i++) Thread.sleep(20);
            assertTrue(out.stream().anyMatch(o -> o.startsWith(prefix)), "no " + prefix + " in\n" + String.join("\n", out));
        }

        /** Lets it run for ms, ends its input and returns the recorded mono samples. */
        public short[] finish(long ms) throws Exception {
            Thread.sleep(ms);
            in.close();
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue(), String.join("\n", out));
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
            int i = 12;
            while (b.getInt(i) != 0x61746164) i += 8 + b.getInt(i + 4); // up to the "data" chunk
            short[] s = new short[(b.limit() - i - 8) / 2];
            b.position(i + 8).asShortBuffer().get(s);
            return s;
        }
    }

    /** {seconds of sound, median RMS while sounding}, over 10 ms windows. */
    public static double[] sound(short[] s) {
        List<Double> rms = new ArrayList<>();
        for (int w = 0; w + 480 <= s.length; w += 480) {
            double e = 0;
            for (int i = w; i < w + 480; i++) e += (double) s[i] * s[i];
            if (e > 480 * 100 * 100) rms.add(Math.sqrt(e / 480));
        }
        Collections.sort(rms);
        return new double[] {rms.size() / 100.0, rms.isEmpty() ? 0 : rms.get(rms.size() / 2)};
    }
}
