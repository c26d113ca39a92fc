// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.Comparator;

/** Comparisons of doubles with a small absolute tolerance. */
public class Compare {

	public static final double EPSILON = 1e-9;

	private static final EpsilonComparator DEFAULT = new EpsilonComparator(EPSILON);

	public static boolean equalTo(double a, double b) {
		return DEFAULT.equalTo(a, b);
	}

	public static boolean moreThan(double a, double b) {
		return DEFAULT.moreThan(a, b);
	}

	public static boolean moreEqualThan(double a, double b) {
		return DEFAULT.moreEqualThan(a, b);
	}

	public static boolean lessThan(double a, double b) {
		return DEFAULT.lessThan(a, b);
	}

	public static boolean lessEqualThan(double a, double b) {
		return DEFAULT.lessEqualThan(a, b);
	}

	/** Orders doubles, treating values closer than the tolerance as equal. */
	public static Comparator<Double> getComparator() {
		return DEFAULT;
	}
}
