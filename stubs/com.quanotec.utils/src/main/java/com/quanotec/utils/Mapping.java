// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Maps objects to values: by the object itself, or by its class, in which case the nearest
 * mapped class or interface of the object wins and the value may be computed from the object.
 * Objects with no entry get the default value. Later entries for the same key replace earlier
 * ones.
 */
public class Mapping<K, V> implements Function<K, V> {

	private final Map<Object, V> byValue = new HashMap<>();
	private final Map<Class<?>, Entry<V>> byClass = new HashMap<>();
	private V defaultValue;

	public static <K, V> Mapping<K, V> of(Class<K> keyClass, V defaultValue) {
		return new Mapping<K, V>().defaultValue(defaultValue);
	}

	/** A text mapping; unmapped objects get an empty text. */
	public static <K> Mapping<K, String> toStrings(Class<K> keyClass) {
		return of(keyClass, "");
	}

	/** A colour mapping; unmapped objects get white. */
	public static <K> Mapping<K, Color> toColors(Class<K> keyClass) {
		return of(keyClass, Colors.white);
	}

	public Mapping<K, V> defaultValue(V value) {
		this.defaultValue = value;
		return this;
	}

	public Mapping<K, V> map(K key, V value) {
		byValue.put(key, value);
		return this;
	}

	public <T extends K> Mapping<K, V> map(Class<T> theClass, V value) {
		byClass.put(theClass, new Entry<>(value, null));
		return this;
	}

	/**
	 * Maps the class to a value computed from the object. The mapping is returned typed for the
	 * values the caller expects (the type of the computed values, or the caller's target type).
	 */
	@SuppressWarnings("unchecked")
	public <T extends K, W> Mapping<K, W> map(Class<T> theClass, Function<? super T, ? extends W> function) {
		byClass.put(theClass, new Entry<>(null, x -> (V) function.apply((T) x)));
		return (Mapping<K, W>) this;
	}

	@Override
	public V apply(K key) {
		if (key != null && byValue.containsKey(key)) {
			return byValue.get(key);
		}
		Entry<V> entry = key == null ? null : nearest(key.getClass());
		if (entry == null) {
			return defaultValue;
		}
		return entry.function() == null ? entry.value() : entry.function().apply(key);
	}

	/**
	 * The class-keyed entries as a function of classes: the value mapped for the nearest class or
	 * interface. Classes whose value is computed from an object get the default value.
	 */
	public Function<Class<?>, V> toClassesMap() {
		return c -> {
			Entry<V> entry = c == null ? null : nearest(c);
			return entry == null || entry.function() != null ? defaultValue : entry.value();
		};
	}

	/** Breadth-first over the class, its interfaces and superclasses: the nearest mapped one. */
	private Entry<V> nearest(Class<?> type) {
		Deque<Class<?>> queue = new ArrayDeque<>();
		Set<Class<?>> seen = new HashSet<>();
		queue.add(type);
		while (!queue.isEmpty()) {
			Class<?> c = queue.poll();
			if (!seen.add(c)) {
				continue;
			}
			Entry<V> entry = byClass.get(c);
			if (entry != null) {
				return entry;
			}
			if (c.getSuperclass() != null) {
				queue.add(c.getSuperclass());
			}
			for (Class<?> i : c.getInterfaces()) {
				queue.add(i);
			}
		}
		return null;
	}

	private record Entry<V>(V value, Function<Object, ? extends V> function) {
	}
}
