// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * Varies a time-series feature over several time series.
 */
public class TimeSeriesVariationAxis<T> extends FieldVariationAxis<T> {

	public TimeSeriesVariationAxis(VariationScope<T> scope, String className, String featureName, List<String> objectIdentifiers) {
		super(scope, className, featureName, objectIdentifiers);
	}

	@Override
	public Modification createModification(T value) {
		return new TimeSeriesAttributeModification<>(className, featureName, objectIdentifiers, value);
	}
}
