// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public class GameRules {
    private static final Map<String, Supplier<? extends Value<?>>> TYPES = new LinkedHashMap<>();
    private final Map<String, Value<?>> rules = new LinkedHashMap<>();
    public GameRules() { TYPES.forEach((name, type) -> rules.put(name, type.get())); }
    public static <T extends Value<T>> Key<T> register(String name, Category category, Supplier<T> type) { TYPES.put(name, type); return new Key<>(name); }
    public int getInt(Key<IntegerValue> key) { return rules.get(key.id()).value; }
    public Map<String, Value<?>> byName() { return rules; }
    public enum Category { MISC }
    public record Key<T>(String id) {}

    public static class Value<T> {
        int value;
        public String serialize() { return "" + value; }
        /**
         * Parses integers only, so a value such as "true" throws NumberFormatException, unlike
         * Minecraft's boolean rules.
         */
        public void deserialize(String s) { value = Integer.parseInt(s); }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        public static Supplier<IntegerValue> create(int v) { return () -> { IntegerValue r = new IntegerValue(); r.value = v; return r; }; }
    }
}
