// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Sets a time-series feature to a copy of one of several time series.
 */
public class TimeSeriesAttributeModification<T> extends FeatureModification implements VariationModification {
	private final T value;

	public TimeSeriesAttributeModification(String className, String featureName, List<String> objectIdentifiers, T value) {
		super(className, featureName, objectIdentifiers);
		this.value = value;
	}

	public T value() {
		return value;
	}

	@Override
	public String valueString() {
		return String.valueOf(value);
	}

	@Override
	protected Object newValue(EObject object, EStructuralFeature feature, EObject scenario) {
		return resolve(value, feature, scenario);
	}
}
