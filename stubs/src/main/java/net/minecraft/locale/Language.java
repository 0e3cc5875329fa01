// Stand-in for Minecraft's Language: en_us strings from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        try {
            ClassLoader cl = Language.class.getClassLoader();
            for (Enumeration<URL> roots = cl.getResources("assets"); roots.hasMoreElements(); ) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            read(new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8));
                        }
                    }
                } else try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                    for (Path f : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        read(Files.newBufferedReader(f));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
    }

    private void read(Reader reader) throws java.io.IOException {
        try (reader) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static Language getInstance() { return INSTANCE; }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public String getOrDefault(String key, String fallback) { return strings.getOrDefault(key, fallback); }
}
