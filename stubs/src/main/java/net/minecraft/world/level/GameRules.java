// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.*;

public class GameRules {
    private static final Map<String, Integer> DEFAULTS = new LinkedHashMap<>();
    private final Map<String, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() { DEFAULTS.forEach((k, v) -> rules.put(k, new IntegerValue(v))); }

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        DEFAULTS.put(name, type.defaultValue);
        return new Key<>(name);
    }
    public int getInt(Key<IntegerValue> key) { return ((IntegerValue) rules.get(key.id)).value; }
    public Map<String, Value<?>> byName() { return rules; }

    public enum Category { MISC }
    public record Key<T extends Value<T>>(String id) {}
    public record Type<T extends Value<T>>(int defaultValue) {}

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();
        public abstract void deserialize(String value);
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        private IntegerValue(int value) { this.value = value; }

        public static Type<IntegerValue> create(int defaultValue) { return new Type<>(defaultValue); }
        @Override public String serialize() { return Integer.toString(value); }
        @Override public void deserialize(String s) { value = Integer.parseInt(s); }
    }
}
