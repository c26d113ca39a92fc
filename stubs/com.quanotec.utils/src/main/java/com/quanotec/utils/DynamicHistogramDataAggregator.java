// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.List;

/**
 * A histogram whose bins follow the collected values: at most maxGroupsCount bins of equal width
 * between the smallest and the largest value, the width rounded up to a multiple of step when a
 * step is given.
 */
public class DynamicHistogramDataAggregator<C, E> extends HistogramDataAggregator<C, E> {

	private final int maxGroupsCount;
	private final double step;

	public DynamicHistogramDataAggregator(List<C> categories, int maxGroupsCount) {
		this(categories, maxGroupsCount, 0);
	}

	public DynamicHistogramDataAggregator(List<C> categories, int maxGroupsCount, double step) {
		super(categories);
		this.maxGroupsCount = Math.max(1, maxGroupsCount);
		this.step = step;
	}

	@Override
	protected double[] bounds() {
		if (values.isEmpty()) {
			return new double[0];
		}
		double min = values.stream().mapToDouble(Value::value).min().getAsDouble();
		double max = values.stream().mapToDouble(Value::value).max().getAsDouble();
		double width = (max - min) / maxGroupsCount;
		if (step > 0) {
			width = Math.max(step, Math.ceil(width / step) * step);
			min = Math.floor(min / step) * step;
		}
		if (width <= 0) {
			return new double[] { min, min + 1 };
		}
		// The largest value falls into the last bin.
		int count = (int) Math.min(maxGroupsCount, Math.max(1, Math.ceil((max - min) / width)));
		double[] bounds = new double[count + 1];
		for (int i = 0; i <= count; i++) {
			bounds[i] = min + i * width;
		}
		return bounds;
	}
}
