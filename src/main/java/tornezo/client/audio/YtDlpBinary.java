/*
 * The yt-dlp program, which YtDlpAudioSourceManager asks to turn page URLs into playable audio.
 * The program is <gameDir>/tornezo_libs/yt-dlp, fetched from the location in the system property
 * tornezo.ytdlp.url, or a yt-dlp found on the PATH. canHandle picks the identifiers yt-dlp takes
 * ahead of the other sources. resolve downloads a page's audio into <gameDir>/tornezo_libs/ytdlp/
 * and reads its title and length from yt-dlp's JSON; live streams and plain media links with no
 * known length are not downloaded but handed on as the stream URL. Resolutions are cached by
 * identifier, and invalidate drops one before a retry.
 */
package tornezo.client.audio;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;

public class YtDlpBinary {

    /** yt-dlp's answer: a downloaded file (or null) or a stream URL, the title and the length. */
    public record Resolved(String localPath, String directUrl, String title, long durationMs) {}

    private static final Map<String, Resolved> CACHE = new ConcurrentHashMap<>();

    /** Paths of audio files, which the HTTP source plays without yt-dlp. */
    private static final Pattern AUDIO_FILE =
            Pattern.compile(".*\\.(mp3|wav|ogg|oga|opus|flac|m4a|aac|webm|mp4|m3u8?|pls)");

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

    /**
     * Whether yt-dlp should take this identifier ahead of the other sources: http(s) pages, but not
     * SoundCloud or links to audio files, and YouTube only while its own source is missing or its
     * signature handling is marked broken.
     */
    public static boolean canHandle(String identifier) {
        URI u;
        try {
            u = URI.create(identifier.trim());
        } catch (IllegalArgumentException e) {
            return false;
        }
        String scheme = String.valueOf(u.getScheme()).toLowerCase(Locale.ROOT);
        if (u.getHost() == null || !(scheme.equals("http") || scheme.equals("https"))) return false;
        if (YoutubeAudioLibs.isYoutubeUrl(identifier)) {
            return !YoutubeAudioLibs.isInstalled() || YoutubeAudioLibs.isSignatureBroken();
        }
        String host = u.getHost().toLowerCase(Locale.ROOT);
        if (host.equals("soundcloud.com") || host.endsWith(".soundcloud.com")) return false;
        return !AUDIO_FILE.matcher(String.valueOf(u.getPath()).toLowerCase(Locale.ROOT)).matches();
    }

    /** Runs yt-dlp on the identifier unless a usable resolution is cached; null when it fails. */
    public static Resolved resolve(String identifier) {
        Resolved r = CACHE.get(identifier);
        if (r != null && (r.localPath() == null || new File(r.localPath()).isFile())) return r;
        File out = new File(localProgram().getParentFile(),
                "ytdlp/" + Integer.toHexString(identifier.hashCode()) + ".%(ext)s");
        try {
            // The two filters are alternatives: a download needs a page, or a known length.
            Process p = new ProcessBuilder(program(), "-J", "--no-simulate", "--no-playlist",
                    "--no-progress", "--socket-timeout", "15", "-f", "bestaudio/best",
                    "--match-filter", "!is_live & !direct", "--match-filter", "!is_live & duration",
                    "-o", out.getAbsolutePath(), identifier)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String json = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("yt-dlp exited with " + p.exitValue());
            JsonObject j = JsonParser.parseString(json).getAsJsonObject();
            JsonElement title = j.get("title"), duration = j.get("duration");
            JsonArray files = j.getAsJsonArray("requested_downloads"), formats = j.getAsJsonArray("formats");
            r = new Resolved(
                    files != null ? files.get(0).getAsJsonObject().get("filepath").getAsString() : null,
                    files != null ? null : (formats == null ? j : formats.get(formats.size() - 1).getAsJsonObject())
                            .get("url").getAsString(),
                    title != null && !title.isJsonNull() ? title.getAsString() : identifier,
                    duration != null && !duration.isJsonNull() ? Math.round(duration.getAsDouble() * 1000) : 0);
        } catch (IOException | InterruptedException | RuntimeException e) {
            LogManager.getLogger("TorneZo").warn("[TorneZo] yt-dlp could not resolve {}: {}", identifier, e.toString());
            return null;
        }
        CACHE.put(identifier, r);
        return r;
    }

    public static void invalidate(String url) {
        CACHE.remove(url);
    }
}
