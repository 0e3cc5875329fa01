/*
 * The optional YouTube source library for lavaplayer. install downloads its jar from the location
 * in the system property tornezo.youtube.url into <gameDir>/tornezo_libs/. registerInto is where
 * AudioPlayer adds the YouTube source to its manager: it loads the jar in a class loader of its own
 * and registers the source manager class the jar holds; until the jar is installed it adds nothing.
 * The signature flag records that YouTube's player script defeated the library, so the mod can
 * choose yt-dlp instead; a later successful YouTube load clears it.
 */
package tornezo.client.audio;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;

import tornezo.shadow.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import tornezo.shadow.sedmelluq.discord.lavaplayer.source.AudioSourceManager;

public class YoutubeAudioLibs {

    /** The source manager the jar holds, built with its no-argument constructor. */
    private static final String SOURCE_CLASS = "dev.lavalink.youtube.YoutubeAudioSourceManager";
    private static final AtomicBoolean INSTALLING = new AtomicBoolean(false);
    private static volatile boolean signatureBroken = false;

    private static File jar() {
        return new File(Minecraft.getInstance().gameDirectory, "tornezo_libs/youtube-source.jar");
    }

    public static boolean isInstalled() { return jar().isFile(); }

    public static boolean isInstalling() { return INSTALLING.get(); }

    /** Downloads the jar on a background thread; the callbacks run on that thread. */
    public static void install(DoubleConsumer progress, Runnable onDone, Consumer<String> onError) {
        NativeAudioLibs.downloadAsync("tornezo.youtube.url", "", jar(), INSTALLING,
                progress, onDone, onError);
    }

    /** Adds the YouTube source to the manager; nothing while the jar is not installed. */
    public static void registerInto(AudioPlayerManager manager) {
        if (!isInstalled()) return;
        try {
            // The loader is never closed: the manager keeps using the jar's classes.
            ClassLoader loader = new URLClassLoader(new URL[] {jar().toURI().toURL()},
                    YoutubeAudioLibs.class.getClassLoader());
            manager.registerSourceManager((AudioSourceManager)
                    loader.loadClass(SOURCE_CLASS).getConstructor().newInstance());
            LogManager.getLogger("TorneZo").info("[TorneZo] YouTube source registered");
        } catch (Exception | LinkageError e) {
            LogManager.getLogger("TorneZo").warn("[TorneZo] YouTube source failed: {}", e.toString());
        }
    }

    /** youtube.com (any subdomain) and youtu.be links. */
    public static boolean isYoutubeUrl(String url) {
        String host;
        try {
            host = URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com");
    }

    public static void markSignatureBroken() { signatureBroken = true; }

    public static void clearSignatureBroken() { signatureBroken = false; }

    public static boolean isSignatureBroken() { return signatureBroken; }
}
