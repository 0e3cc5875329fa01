/*
 * The mod's own volume, 0 to 1, multiplied into the gain of every radio and noise source. The
 * sound options slider sets it. It is kept between runs in options_tornezo.txt in the game folder,
 * a one-key properties file read on first use and written on every change.
 */
package tornezo.client.audio;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;

public class ModAudioVolume {

    private static final String KEY = "modVolume";
    /** Negative until the file has been read. */
    private static volatile float volume = -1f;

    public static float get() {
        if (volume < 0f) volume = load();
        return volume;
    }

    /** Clamps to 0..1 and saves at once. */
    public static void set(float v) {
        volume = Math.max(0f, Math.min(1f, v));
        Properties p = new Properties();
        p.setProperty(KEY, Float.toString(volume));
        try (Writer w = new FileWriter(file())) {
            p.store(w, null);
        } catch (IOException e) {
            LogManager.getLogger("TorneZo").warn("[TorneZo] Could not save mod volume: {}", e.getMessage());
        }
    }

    /** 1.0 when the file is missing or unreadable. */
    private static float load() {
        Properties p = new Properties();
        try (Reader r = new FileReader(file())) {
            p.load(r);
            return Math.max(0f, Math.min(1f, Float.parseFloat(p.getProperty(KEY, "1"))));
        } catch (IOException | NumberFormatException e) {
            return 1f;
        }
    }

    private static File file() {
        return new File(Minecraft.getInstance().gameDirectory, "options_tornezo.txt");
    }
}
