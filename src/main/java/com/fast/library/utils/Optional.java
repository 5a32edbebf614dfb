package com.fast.library.utils;

/**
 * Holds a value that may be null; orElse gives the fallback for null.
 */
public class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
