// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.*;
import java.util.function.*;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }
    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        /**
         * The comment lines are dropped, unlike NeoForge, which attaches them to the next defined
         * value in the written file.
         */
        public Builder comment(String... lines) { return this; }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue v = new BooleanValue();
            v.path = new ArrayList<>(path);
            v.path.add(name);
            v.defaultValue = v.value = defaultValue;
            values.add(v);
            return v;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        List<String> path;
        T defaultValue, value;
        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}
}
