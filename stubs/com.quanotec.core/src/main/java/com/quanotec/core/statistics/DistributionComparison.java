// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.statistics;

/**
 * A subject distribution compared with a baseline by their means. The baseline mean's 95%
 * confidence interval (Student's t) tells whether the subject is significantly greater.
 */
public record DistributionComparison(DistributionStatistics baseline, DistributionStatistics subject) {

	/** (subject mean - baseline mean) / baseline mean, 0 when the baseline mean is 0. */
	public double subjectToBaselineRelativeDifference() {
		double b = baseline.average();
		return b == 0 ? 0 : (subject.average() - b) / b;
	}

	/**
	 * (subject mean - upper bound of the baseline mean's confidence interval) / baseline mean;
	 * minus infinity when the baseline has fewer than two values.
	 */
	public double subjectToBaselineUpperIntervalBoundDifference() {
		int n = baseline.count();
		double b = baseline.average();
		if (n < 2) {
			return Double.NEGATIVE_INFINITY;
		}
		double upper = baseline.confidenceInterval95().max();
		return b == 0 ? subject.average() - upper : (subject.average() - upper) / b;
	}

	public boolean isLessThanBaseline() {
		return subject.average() < baseline.average();
	}

	/** Whether the subject mean lies above the baseline mean's confidence interval. */
	public boolean isSignificantlyGreaterThanBaseline() {
		return subjectToBaselineUpperIntervalBoundDifference() > 0;
	}
}
