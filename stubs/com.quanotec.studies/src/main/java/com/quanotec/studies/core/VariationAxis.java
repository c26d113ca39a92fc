// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

/**
 * A parameter varied by a study: the values it takes and the modification made for each.
 */
public interface VariationAxis<T> {
	String description();

	VariationScope<T> scope();

	Modification createModification(T value);
}
