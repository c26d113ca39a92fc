// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.utils.random.Distributions;

import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Sets a numeric attribute to the value (absolute) or multiplies it by the value (relative); a
 * distribution becomes that constant, or is scaled by the value.
 */
public class NumericAttributeModification extends FeatureModification implements NumericVariationModification {
	private final boolean absolute;
	private final double value;

	public NumericAttributeModification(String className, String featureName, boolean absolute, double value, List<String> objectIdentifiers) {
		super(className, featureName, objectIdentifiers);
		this.absolute = absolute;
		this.value = value;
	}

	public boolean absolute() {
		return absolute;
	}

	@Override
	public double value() {
		return value;
	}

	@Override
	public String valueString() {
		return absolute ? NumericVariationModification.super.valueString() : "x" + NumericVariationModification.super.valueString();
	}

	@Override
	protected Object newValue(EObject object, EStructuralFeature feature, EObject scenario) {
		Class<?> type = feature.getEType().getInstanceClass();
		if (RealDistribution.class.isAssignableFrom(type))
			return absolute ? new ConstantRealDistribution(value) : Distributions.multipliedBy((RealDistribution) object.eGet(feature), value);
		double result = absolute ? value : ((Number) object.eGet(feature)).doubleValue() * value;
		if (type == int.class || type == Integer.class) return (int) Math.round(result);
		if (type == long.class || type == Long.class) return Math.round(result);
		if (type == float.class || type == Float.class) return (float) result;
		return result;
	}
}
