// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * The values an axis takes, in order.
 */
public interface VariationScope<T> {
	List<T> values();

	static <T> VariationScope<T> of(List<T> values) {
		List<T> copy = List.copyOf(values);
		return () -> copy;
	}
}
