// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * Varies a numeric attribute: each value is set (absolute) or multiplies the attribute (relative).
 */
public class NumericAttributeVariationAxis extends FieldVariationAxis<Double> implements NumericVariationAxis {
	private final boolean absolute;

	public NumericAttributeVariationAxis(String className, String featureName, boolean absolute, NumericVariationScope scope,
			List<String> objectIdentifiers) {
		super(scope, className, featureName, objectIdentifiers);
		this.absolute = absolute;
	}

	public boolean absolute() {
		return absolute;
	}

	@Override
	public NumericVariationScope scope() {
		return (NumericVariationScope) scope;
	}

	@Override
	public Modification createModification(Double value) {
		return new NumericAttributeModification(className, featureName, absolute, value, objectIdentifiers);
	}
}
