// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * Varies a feature over a list of values (enum literals, booleans, dates).
 */
public class CategorialVariationAxis<T> extends FieldVariationAxis<T> {

	public CategorialVariationAxis(VariationScope<T> scope, String className, String featureName, List<String> objectIdentifiers) {
		super(scope, className, featureName, objectIdentifiers);
	}

	@Override
	public Modification createModification(T value) {
		return new CategorialAttributeModification<>(className, featureName, objectIdentifiers, value);
	}
}
