// Stand-in for Minecraft's OptionInstance.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

import net.minecraft.network.chat.*;

public final class OptionInstance<T> {
    private final Component caption;
    private final BiFunction<Component, T, Component> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onUpdate;
    private T value;

    /**
     * The tooltip argument is ignored in this stub, unlike Minecraft, which keeps it for hover
     * text.
     */
    public OptionInstance(String key, Function<T, Component> tooltip, BiFunction<Component, T, Component> toString, ValueSet<T> values, T value, Consumer<T> onUpdate) {
        caption = Component.translatable(key);
        this.toString = toString;
        this.values = values;
        this.value = value;
        this.onUpdate = onUpdate;
    }

    public static <T> Function<T, Component> noTooltip() { return v -> null; }
    public T get() { return value; }
    public ValueSet<T> values() { return values; }
    public void set(T v) { values.validateValue(v).ifPresent(x -> { value = x; onUpdate.accept(x); }); }
    @Override public String toString() { return toString.apply(caption, value).getString(); }

    public interface ValueSet<T> { Optional<T> validateValue(T value); }

    public enum UnitDouble implements ValueSet<Double> {
        INSTANCE;
        @Override public Optional<Double> validateValue(Double v) { return Optional.of(v).filter(d -> d >= 0 && d <= 1); }
    }
}
