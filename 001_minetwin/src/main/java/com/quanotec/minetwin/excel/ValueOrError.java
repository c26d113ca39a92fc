package com.quanotec.minetwin.excel;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Either a value or the error that prevented it, so that failures can be collected instead of
 * thrown.
 */
public final class ValueOrError<V, E> {

    private final V value;
    private final E error;

    private ValueOrError(V value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <V, E> ValueOrError<V, E> success(V value) {
        return new ValueOrError<>(value, null);
    }

    public static <V, E> ValueOrError<V, E> failure(E error) {
        return new ValueOrError<>(null, error);
    }

    /**
     * Runs the computation; an exception it throws becomes the error.
     */
    public static <V> ValueOrError<V, Exception> attempt(Callable<? extends V> computation) {
        try {
            return success(computation.call());
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * The function as one that returns its exceptions as errors.
     */
    public static <A, V> Function<A, ValueOrError<V, Exception>> wrap(Function<A, ? extends V> function) {
        return a -> attempt(() -> function.apply(a));
    }

    /**
     * Empty when this holds an error (or a null value).
     */
    public Optional<V> value() {
        return Optional.ofNullable(value);
    }

    public Optional<E> error() {
        return Optional.ofNullable(error);
    }

    public ValueOrError<V, E> peekError(Consumer<? super E> consumer) {
        if (error != null) {
            consumer.accept(error);
        }
        return this;
    }

    public Stream<V> stream() {
        return error == null && value != null ? Stream.of(value) : Stream.empty();
    }
}
