// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils.container;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A map that can also be read backwards, from a value to its key. Keys keep their insertion
 * order; when several keys share a value, the value leads back to the latest of them.
 */
public class BiMap<K, V> extends AbstractMap<K, V> {

	private final Map<K, V> forward = new LinkedHashMap<>();
	private final Map<V, K> backward = new HashMap<>();

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return Collections.unmodifiableMap(forward).entrySet();
	}

	@Override
	public V remove(Object key) {
		if (!forward.containsKey(key)) {
			return null;
		}
		V value = forward.remove(key);
		if (key.equals(backward.get(value))) {
			backward.remove(value);
		}
		return value;
	}

	@Override
	public void clear() {
		forward.clear();
		backward.clear();
	}

	@Override
	public V put(K key, V value) {
		V old = forward.put(key, value);
		if (old != null && key.equals(backward.get(old))) {
			backward.remove(old);
		}
		backward.put(value, key);
		return old;
	}

	@Override
	public V get(Object key) {
		return forward.get(key);
	}

	public V value(K key) {
		return forward.get(key);
	}

	@Override
	public V getOrDefault(Object key, V defaultValue) {
		return forward.getOrDefault(key, defaultValue);
	}

	public K key(V value) {
		return backward.get(value);
	}

	public K keyOrDefault(V value, K defaultKey) {
		return backward.getOrDefault(value, defaultKey);
	}

	@Override
	public boolean containsKey(Object key) {
		return forward.containsKey(key);
	}

	@Override
	public V computeIfAbsent(K key, Function<? super K, ? extends V> function) {
		V value = forward.get(key);
		if (value == null) {
			value = function.apply(key);
			if (value != null) {
				put(key, value);
			}
		}
		return value;
	}

	public Set<K> keys() {
		return Collections.unmodifiableSet(forward.keySet());
	}

	@Override
	public Collection<V> values() {
		return Collections.unmodifiableCollection(forward.values());
	}

	@Override
	public void forEach(BiConsumer<? super K, ? super V> action) {
		forward.forEach(action);
	}
}
