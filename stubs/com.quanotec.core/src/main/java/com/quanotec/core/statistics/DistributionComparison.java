// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.statistics;

/** A subject distribution compared with a baseline by their means. */
public record DistributionComparison(DistributionStatistics baseline, DistributionStatistics subject) {

	/** (subject mean - baseline mean) / baseline mean, 0 when the baseline mean is 0. */
	public double subjectToBaselineRelativeDifference() {
		double b = baseline.average();
		return b == 0 ? 0 : (subject.average() - b) / b;
	}
}
