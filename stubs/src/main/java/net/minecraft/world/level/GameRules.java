// Stand-in for Minecraft's GameRules: registered integer rules with per-server values.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() { GAME_RULE_TYPES.forEach((k, t) -> rules.put(k, t.factory.get())); }

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name);
        GAME_RULE_TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.get(key); }

    public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }

    /** Stand-in: the rules by name, for the gamerule command and level.dat. */
    public Map<String, Value<?>> byName() {
        Map<String, Value<?>> m = new LinkedHashMap<>();
        rules.forEach((k, v) -> m.put(k.getId(), v));
        return m;
    }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) { this.id = id; }

        public String getId() { return id; }
        @Override public String toString() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();

        /** Stand-in: sets the value from its text form (the gamerule command and level.dat). */
        public abstract void deserialize(String value);
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        private IntegerValue(int value) { this.value = value; }

        public static Type<IntegerValue> create(int defaultValue) { return new Type<>(() -> new IntegerValue(defaultValue)); }

        public int get() { return value; }
        public void set(int value, MinecraftServer server) { this.value = value; }
        @Override public String serialize() { return Integer.toString(value); }
        @Override public void deserialize(String s) { value = Integer.parseInt(s); }
    }
}
