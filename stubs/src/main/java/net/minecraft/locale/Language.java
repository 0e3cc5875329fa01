// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import com.google.gson.*;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();
    @SuppressWarnings("unchecked")
    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) {}
                // Only en_us from the classpath, whatever the chosen language; Minecraft loads the
                // selected locale through resource packs.
                try (Stream<Path> files = Files.find(Path.of(uri), 3, (p, a) -> p.endsWith("lang/en_us.json"))) {
                    for (Path f : files.toList()) strings.putAll(new Gson().fromJson(Files.readString(f), Map.class));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
    }
    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
