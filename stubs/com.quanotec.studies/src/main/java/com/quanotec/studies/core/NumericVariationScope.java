// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers from minValue to maxValue by step (maxValue included when a step lands on it).
 */
public record NumericVariationScope(double minValue, double maxValue, double step) implements VariationScope<Double> {

	@Override
	public List<Double> values() {
		List<Double> values = new ArrayList<>();
		long count = (long) Math.floor((maxValue - minValue) / step + 1e-9);
		for (long i = 0; i <= count; i++) values.add(minValue + i * step);
		return values;
	}
}
