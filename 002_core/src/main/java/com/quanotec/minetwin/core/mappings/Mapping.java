package com.quanotec.minetwin.core.mappings;

import java.util.HashMap;
import java.util.Map;

/**
 * A table of labels (or other values) by key. Subclasses fill {@link #map} when they are built;
 * lookups of keys with no entry give null or the default that the caller passes.
 */
public class Mapping<K, V> {

	public final Map<K, V> map = new HashMap<>();

	public Map<K, V> map() {
		return map;
	}

	public V get(K key) {
		return map.get(key);
	}

	public V getOrDefault(K key, V defaultValue) {
		return map.getOrDefault(key, defaultValue);
	}
}
