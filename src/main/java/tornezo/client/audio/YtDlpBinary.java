/*
 * The yt-dlp program, which YtDlpAudioSourceManager asks to turn page URLs into playable audio.
 * The program is <gameDir>/tornezo_libs/yt-dlp, fetched from the location in the system property
 * tornezo.ytdlp.url, or a yt-dlp found on the PATH. Resolutions are cached by identifier, and
 * invalidate drops one before a retry. No identifier is routed to yt-dlp yet: canHandle answers
 * false, so every query goes to the other sources.
 */
package tornezo.client.audio;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

public class YtDlpBinary {

    /** yt-dlp's answer: a downloaded file (or null) or a stream URL, the title and the length. */
    public record Resolved(String localPath, String directUrl, String title, long durationMs) {}

    private static final Map<String, Resolved> CACHE = new ConcurrentHashMap<>();

    private static File localProgram() {
        return new File(Minecraft.getInstance().gameDirectory, "tornezo_libs/yt-dlp");
    }

    /** The program to run: the downloaded one, else yt-dlp on the PATH, else null. */
    private static String program() {
        if (localProgram().canExecute()) return localProgram().getAbsolutePath();
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (!dir.isEmpty() && new File(dir, "yt-dlp").canExecute()) return "yt-dlp";
        }
        return null;
    }

    public static boolean isInstalled() { return program() != null; }

    /** Downloads the program when there is none; throws when that fails. */
    public static void ensureInstalled() throws IOException {
        if (isInstalled()) return;
        File f = localProgram();
        NativeAudioLibs.download("tornezo.ytdlp.url", "", f, p -> {});
        f.setExecutable(true);
    }

    /** Whether yt-dlp should take this identifier ahead of the other sources. */
    public static boolean canHandle(String identifier) {
        return false;
    }

    /** The cached resolution of the identifier, or null; nothing runs yt-dlp yet. */
    public static Resolved resolve(String identifier) {
        return CACHE.get(identifier);
    }

    public static void invalidate(String url) {
        CACHE.remove(url);
    }
}
