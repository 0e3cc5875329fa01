/*
 * Boots the mod once per test JVM through Launcher in a freshly emptied game folder and hands
 * every caller that same host.
 */
package tornezo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import standin.Host;
import standin.Launcher;

/** The mod booted once per test JVM on the stand-in host, in a fresh game folder. */
public final class TestHost {
    private static Host host;

    /**
     * Synchronized so two concurrent first callers can't boot twice.
     */
    public static synchronized Host host() {
        if (host == null) {
            File dir = new File("target/test-game");
            deleteTree(dir.toPath());
            host = Launcher.boot("tornezo.TorneZo", dir, "Dev");
        }
        return host;
    }

    public static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parents; failed deletes are ignored.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
