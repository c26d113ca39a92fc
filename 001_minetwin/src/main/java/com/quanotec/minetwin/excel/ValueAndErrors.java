package com.quanotec.minetwin.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A value, if one could be made, together with every problem met on the way. Problems do not
 * stop a chain of steps; only a missing value does.
 */
public record ValueAndErrors<V, E>(Optional<V> value, List<E> errors) {

    /**
     * Runs the computation; an exception it throws becomes the only error and leaves no value.
     */
    public static <V> ValueAndErrors<V, Object> attempt(Callable<? extends V> computation) {
        try {
            return new ValueAndErrors<>(Optional.ofNullable(computation.call()), List.of());
        } catch (Exception e) {
            return new ValueAndErrors<>(Optional.empty(), List.of(e));
        }
    }

    /**
     * Hands the errors to the consumer and returns the value.
     */
    public Optional<V> peekValue(Consumer<? super List<E>> errorsConsumer) {
        errorsConsumer.accept(errors);
        return value;
    }

    /**
     * Applies the next step to the value; the result carries this one's errors followed by the
     * step's. Without a value the step is not run.
     */
    public <U> ValueAndErrors<U, E> combine(Function<? super V, ValueAndErrors<? extends U, ? extends E>> step) {
        if (value.isEmpty()) {
            return new ValueAndErrors<>(Optional.empty(), errors);
        }
        ValueAndErrors<? extends U, ? extends E> next = step.apply(value.get());
        List<E> all = new ArrayList<>(errors);
        all.addAll(next.errors());
        return new ValueAndErrors<>(Optional.ofNullable(next.value().orElse(null)), all);
    }
}
