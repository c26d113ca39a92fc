// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quanotec.core.intervals.Interval;

import org.apache.commons.math3.distribution.TDistribution;

/** Collected sample values with their count, mean, extremes and percentiles. */
public class DistributionStatistics {

	private final List<Double> values = new ArrayList<>();
	private List<Double> sorted;

	public static DistributionStatistics empty() {
		return new DistributionStatistics();
	}

	public void add(double value) {
		values.add(value);
		sorted = null;
	}

	/** Adds the other's values to this one. */
	public void combine(DistributionStatistics other) {
		values.addAll(other.values);
		sorted = null;
	}

	public List<Double> values() {
		return Collections.unmodifiableList(values);
	}

	public int count() {
		return values.size();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	/** The mean, 0 when there are no values. */
	public double average() {
		double sum = 0;
		for (double v : values) {
			sum += v;
		}
		return values.isEmpty() ? 0 : sum / values.size();
	}

	/** The sample standard deviation, 0 with fewer than two values. */
	public double stDev() {
		if (values.size() < 2) {
			return 0;
		}
		double mean = average(), sum = 0;
		for (double v : values) {
			sum += (v - mean) * (v - mean);
		}
		return Math.sqrt(sum / (values.size() - 1));
	}

	/**
	 * The 95% confidence interval of the mean (Student's t): average() plus or minus its
	 * half-width, which is 0 with fewer than two values.
	 */
	public Interval confidenceInterval95() {
		int n = values.size();
		double halfWidth = n < 2 ? 0 : new TDistribution(n - 1).inverseCumulativeProbability(0.975) * stDev() / Math.sqrt(n);
		return Interval.of(average() - halfWidth, average() + halfWidth);
	}

	public double min() {
		return percentile(0);
	}

	public double max() {
		return percentile(1);
	}

	/** The value below which the fraction p (0 to 1) of the values lie, interpolated linearly; NaN when empty. */
	public double percentile(double p) {
		if (values.isEmpty()) {
			return Double.NaN;
		}
		if (sorted == null) {
			sorted = new ArrayList<>(values);
			Collections.sort(sorted);
		}
		double position = Math.max(0, Math.min(1, p)) * (sorted.size() - 1);
		int lower = (int) Math.floor(position);
		int upper = (int) Math.ceil(position);
		return sorted.get(lower) + (sorted.get(upper) - sorted.get(lower)) * (position - lower);
	}
}
