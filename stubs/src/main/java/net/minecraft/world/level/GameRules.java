// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public class GameRules {
    private static final Map<String, Supplier<? extends Value<?>>> TYPES = new LinkedHashMap<>();
    private final Map<String, Value<?>> rules = new LinkedHashMap<>();
    public GameRules() { TYPES.forEach((name, type) -> rules.put(name, type.get())); }
    public static <T extends Value<T>> Key<T> register(String name, Category category, Supplier<T> type) {
        TYPES.put(name, type);
        return new Key<>(name);
    }
    public int getInt(Key<IntegerValue> key) { return ((IntegerValue) rules.get(key.id())).value; }
    // Stand-in: for the gamerule command and level.dat.
    public Map<String, Value<?>> byName() { return rules; }
    public enum Category { MISC }
    public record Key<T>(String id) {}

    public abstract static class Value<T> {
        public abstract String serialize();
        public abstract void deserialize(String value);
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;
        public static Supplier<IntegerValue> create(int defaultValue) { return () -> { IntegerValue v = new IntegerValue(); v.value = defaultValue; return v; }; }
        public String serialize() { return Integer.toString(value); }
        public void deserialize(String s) { value = Integer.parseInt(s); }
    }
}
