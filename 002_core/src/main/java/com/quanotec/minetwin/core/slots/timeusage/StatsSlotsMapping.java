package com.quanotec.minetwin.core.slots.timeusage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a class (or its simple class name) to a value.
 * <p>
 * If there is no value for the class or its simple name, the value of a mapped base class is used and cached for the
 * class.
 */
public class StatsSlotsMapping<E> {
	protected Map<Class<?>, E> mappingByClasses = new LinkedHashMap<>();
	protected Map<String, E> mappingByClassNames = new HashMap<>();

	public synchronized StatsSlotsMapping<E> add(Class<?> clazz, E value) {
		mappingByClasses.put(clazz, value);
		return this;
	}

	public synchronized StatsSlotsMapping<E> add(String className, E value) {
		mappingByClassNames.put(className, value);
		return this;
	}

	public synchronized E getOrDefault(Class<?> clazz, E defaultValue) {
		E result = mappingByClassNames.get(clazz.getSimpleName());    // First try to get result by class name

		if (result == null) {
			result = mappingByClasses.get(clazz);
			/*
			 * Second try to get result by looking for clazz exactly in mappingByClasses. If there is no value for such
			 * exact clazz, then a value of a mapped superclass of clazz is taken and stored as the clazz value, so that
			 * the next lookup finds it directly.
			 */
		} else {
			// Names are checked first, so a name entry wins over a class entry, and the hit is
			// copied into the class map.
			mappingByClasses.put(clazz, result);
			return result;
		}

		if (result == null) {
			// The entries are searched in insertion order, so when several mapped base classes
			// match, the first one added is taken.
			result = mappingByClasses.entrySet().stream().filter(e -> e.getKey().isAssignableFrom(clazz))
						   .map(Map.Entry::getValue).findFirst().orElse(null);
			// A miss is not cached, so later mappings and the caller's default apply to later calls.
			if (result != null) {
				mappingByClasses.put(clazz, result);
			}
		}
		return result != null ? result : defaultValue;
	}
}
