// Stand-in host: starts the mod and plays chat lines from stdin, 20 ticks a second.
package standin;

import java.io.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;

// Usage: standin.Launcher <modClassName> [--gameDir DIR] [--name PLAYERNAME]
public final class Launcher {
    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        String name = "Dev";
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
            else if (args[i].equals("--name")) name = args[i + 1];
            else throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        Host host = boot(args[0], gameDir, name);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        AtomicBoolean eof = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {}
            eof.set(true);
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; ) {
            boolean end = eof.get();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.startsWith("/")) host.command(line);
                else if (!line.isBlank()) host.chat(line);
            }
            host.tick();
            if (end) break;
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        host.stop();
        System.exit(0);
    }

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
