// Stand-in for Minecraft 1.21.1's OptionInstance: a validated value that reports changes.
package net.minecraft.client;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
    private final Component caption;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public static <T> TooltipSupplier<T> noTooltip() { return value -> null; }

    public static OptionInstance<Boolean> createBoolean(String key, boolean initialValue) {
        return new OptionInstance<>(key, noTooltip(),
                (caption, value) -> Component.literal(caption.getString() + ": " + (value ? "ON" : "OFF")),
                Optional::of, initialValue, value -> {});
    }

    public T get() { return value; }

    /** Keeps a valid new value and passes it to the update callback; an invalid one is ignored. */
    public void set(T newValue) {
        values.validateValue(newValue).filter(v -> !v.equals(value)).ifPresent(v -> {
            value = v;
            onValueUpdate.accept(v);
        });
    }

    /** The label the option's widget shows, e.g. "Master Volume: 100%". */
    @Override public String toString() { return toString.toString(caption, value).getString(); }

    public interface TooltipSupplier<T> { Component apply(T value); }
    public interface CaptionBasedToString<T> { Component toString(Component caption, T value); }
    public interface ValueSet<T> { Optional<T> validateValue(T value); }

    public enum UnitDouble implements ValueSet<Double> {
        INSTANCE;
        @Override public Optional<Double> validateValue(Double value) {
            return value >= 0.0 && value <= 1.0 ? Optional.of(value) : Optional.empty();
        }
    }
}
