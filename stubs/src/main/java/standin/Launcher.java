// Stand-in host: starts the mod and plays chat lines from stdin, 20 ticks a second.
package standin;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;

import net.minecraft.network.chat.*;

// Usage: standin.Launcher <modClassName> [--gameDir DIR] [--name PLAYERNAME]
public final class Launcher {
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 1; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        Host host = boot(args[0], new File(options.getOrDefault("--gameDir", ".")), options.getOrDefault("--name", "Dev"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String eof = "\n";
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add(eof);
        }).start();
        // Each pass sleeps a full 50 ms after its work, so ticks come slower than 20 a second
        // whenever a batch or tick takes time, unlike the real server loop, which schedules
        // against elapsed time.
        for (List<String> batch = new ArrayList<>(); !batch.contains(eof); Thread.sleep(50)) {
            batch.clear();
            lines.drainTo(batch);
            for (String line : batch) {
                if (line.startsWith("/")) host.command(line);
                else if (!line.isBlank()) host.server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(Component.literal("<" + host.playerName + "> " + line)));
            }
            host.tick();
        }
        host.stop(true);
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
