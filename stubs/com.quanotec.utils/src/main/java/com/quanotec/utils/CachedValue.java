// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * A value computed by a supplier and kept until the key (for example the model time) changes.
 */
public class CachedValue<K, V> {

	private final Supplier<K> keySupplier;
	private final Supplier<V> valueSupplier;
	private boolean computed;
	private K key;
	private V value;

	public CachedValue(Supplier<K> keySupplier, Supplier<V> valueSupplier) {
		this.keySupplier = keySupplier;
		this.valueSupplier = valueSupplier;
	}

	public V get() {
		K currentKey = keySupplier.get();
		if (!computed || !Objects.equals(currentKey, key)) {
			value = valueSupplier.get();
			key = currentKey;
			computed = true;
		}
		return value;
	}
}
