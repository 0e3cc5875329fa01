// Stand-in host: starts the mod on the stand-in host and plays chat lines from stdin, 20 ticks a second.
package standin;

import java.io.*;
import java.util.Optional;
import java.util.concurrent.*;

/** Usage: {@code standin.Launcher <modClassName> [--gameDir DIR] [--name PLAYERNAME]}. */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        String name = "Dev";
        for (int i = 1; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = new File(args[i + 1]);
                case "--name" -> name = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Host host = boot(args[0], gameDir, name);
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(Optional.of(line));
            } catch (IOException ignored) {
                // end of input either way
            }
            lines.add(Optional.empty());
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        boolean end = false;
        for (long next = System.nanoTime(); !end; ) {
            for (Optional<String> line; (line = lines.poll()) != null; ) {
                if (line.isEmpty()) end = true;
                else if (line.get().startsWith("/")) host.command(line.get());
                else if (!line.get().isBlank()) host.chat(line.get());
            }
            host.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        host.stop();
        System.exit(0);
    }

    /** Boots the mod class on the stand-in host; a second call for the same mod class returns the same Host. */
    public static synchronized Host boot(String modClass, File gameDir, String playerName) {
        Host host = Host.current(modClass);
        if (host != null) return host;
        try {
            return new Host(modClass, gameDir, playerName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + modClass, e);
        }
    }
}
