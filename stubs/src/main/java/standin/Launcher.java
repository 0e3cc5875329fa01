// Stand-in host: starts the mod and plays chat lines from stdin, 20 ticks a second.
package standin;

import java.io.*;
import java.util.concurrent.*;

// Usage: standin.Launcher <modClassName> [--gameDir DIR] [--name PLAYERNAME]
public final class Launcher {
    public static void main(String[] args) throws Exception {
        File gameDir = new File(".");
        String name = "Dev", eof = new String();
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
            else if (args[i].equals("--name")) name = args[i + 1];
            else throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        Host host = new Host(args[0], gameDir, name);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {}
            lines.add(eof);
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(), wait; ; ) {
            boolean end = false;
            for (String line; (line = lines.poll()) != null; ) {
                if (line == eof) end = true;
                else if (line.startsWith("/")) host.command(line);
                else if (!line.isBlank()) host.chat(line);
            }
            host.tick();
            if (end) break;
            if ((wait = (next += 50_000_000L) - System.nanoTime()) > 0) Thread.sleep(wait / 1_000_000L);
        }
        host.stop();
        System.exit(0);
    }

    public static Host boot(String modClass, File gameDir, String playerName) {
        try {
            return new Host(modClass, gameDir, playerName);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load " + modClass, e);
        }
    }
}
