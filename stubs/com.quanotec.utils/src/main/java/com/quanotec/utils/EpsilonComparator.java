// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.Comparator;

/** Compares doubles, treating values closer than epsilon as equal. */
public class EpsilonComparator implements Comparator<Double> {

	private double epsilon;

	public EpsilonComparator(double epsilon) {
		this.epsilon = epsilon;
	}

	public void setEpsilon(double epsilon) {
		this.epsilon = epsilon;
	}

	@Override
	public int compare(Double a, Double b) {
		return equalTo(a, b) ? 0 : Double.compare(a, b);
	}

	public boolean equalTo(double a, double b) {
		return a == b || Math.abs(a - b) <= epsilon;
	}

	public boolean moreThan(double a, double b) {
		return a > b && !equalTo(a, b);
	}

	public boolean moreEqualThan(double a, double b) {
		return a > b || equalTo(a, b);
	}

	public boolean lessThan(double a, double b) {
		return a < b && !equalTo(a, b);
	}

	public boolean lessEqualThan(double a, double b) {
		return a < b || equalTo(a, b);
	}
}
