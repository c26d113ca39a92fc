// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * Varies a reference over the objects with the identifiers in the scope.
 */
public class ReferenceVariationAxis extends FieldVariationAxis<String> {

	public ReferenceVariationAxis(VariationScope<String> scope, String className, String featureName, List<String> objectIdentifiers) {
		super(scope, className, featureName, objectIdentifiers);
	}

	@Override
	public Modification createModification(String identifier) {
		return new CategorialAttributeModification<>(className, featureName, objectIdentifiers, identifier);
	}
}
