/*
 * The native decoder library lavaplayer needs for MP3, Vorbis, Opus and resampling
 * (libconnector.so). It is not shipped with the mod: install downloads the one for this platform
 * from the location in the system property tornezo.natives.url into
 * <gameDir>/tornezo_natives/<platform>/, and applyIfInstalled points lavaplayer at it. The download
 * helpers here are shared with YoutubeAudioLibs and YtDlpBinary.
 */
package tornezo.client.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NativeAudioLibs {

    private static final Logger LOG = LogManager.getLogger("TorneZo");
    private static final AtomicBoolean INSTALLING = new AtomicBoolean(false);

    /** lavaplayer's folder name for this platform, or null where no libconnector.so is served. */
    private static String platform() {
        if (!System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("linux")) return null;
        return switch (System.getProperty("os.arch", "")) {
            case "amd64", "x86_64" -> "linux-x86-64";
            case "aarch64", "arm64" -> "linux-aarch64";
            default -> null;
        };
    }

    private static File library() {
        return new File(Minecraft.getInstance().gameDirectory,
                "tornezo_natives/" + platform() + "/libconnector.so");
    }

    public static boolean isSupportedPlatform() { return platform() != null; }

    public static boolean isInstalled() { return isSupportedPlatform() && library().isFile(); }

    public static boolean isInstalling() { return INSTALLING.get(); }

    /** Tells lavaplayer's native loader to take the installed file, if there is one. */
    public static void applyIfInstalled() {
        if (isInstalled()) System.setProperty("lava.native.connector.path", library().getAbsolutePath());
    }

    /** Downloads the library on a background thread; the callbacks run on that thread. */
    public static void install(DoubleConsumer progress, Runnable onDone, Consumer<String> onError) {
        if (!isSupportedPlatform()) { onError.accept("unsupported platform"); return; }
        downloadAsync("tornezo.natives.url", "/natives/" + platform() + "/libconnector.so", library(),
                INSTALLING, progress, () -> { applyIfInstalled(); onDone.run(); }, onError);
    }

    /**
     * Runs {@link #download} on a daemon thread while busy is held. Does nothing if busy is
     * already held. busy is released before either callback runs.
     */
    static void downloadAsync(String property, String suffix, File dest, AtomicBoolean busy,
                              DoubleConsumer progress, Runnable onDone, Consumer<String> onError) {
        if (!busy.compareAndSet(false, true)) return;
        Thread t = new Thread(() -> {
            try {
                download(property, suffix, dest, progress);
            } catch (IOException e) {
                LOG.warn("[TorneZo] Download of {} failed: {}", dest.getName(), e.toString());
                busy.set(false);
                onError.accept(e.getMessage() != null ? e.getMessage() : e.toString());
                return;
            }
            busy.set(false);
            onDone.run();
        }, "TorneZo-Download");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Fetches the system property's URL plus suffix into dest through a ".part" file, reporting
     * 0..1 progress when the size is known.
     */
    static void download(String property, String suffix, File dest, DoubleConsumer progress)
            throws IOException {
        String base = System.getProperty(property);
        if (base == null) throw new IOException("no download location (system property " + property + ")");
        URLConnection c = new URL(base + suffix).openConnection();
        c.setConnectTimeout(15_000);
        c.setReadTimeout(30_000);
        dest.getParentFile().mkdirs();
        File part = new File(dest.getPath() + ".part");
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            long total = c.getContentLengthLong(), done = 0;
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) progress.accept((double) done / total);
            }
        }
        Files.move(part.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        progress.accept(1.0);
        LOG.info("[TorneZo] Downloaded {}", dest);
    }
}
