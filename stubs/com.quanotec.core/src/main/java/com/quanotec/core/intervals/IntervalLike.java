// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.intervals;

import java.util.List;

/**
 * A set of points on the real line made of closed intervals. The set operations return interval
 * sets; a shared end point of two pieces joins them.
 */
public interface IntervalLike {

	/** The disjoint pieces, in increasing order. */
	List<Interval> intervals();

	default double length() {
		double length = 0;
		for (Interval i : intervals()) {
			length += i.length();
		}
		return length;
	}

	default boolean isEmpty() {
		return intervals().isEmpty();
	}

	default boolean isZeroLength() {
		return length() == 0;
	}

	default IntervalSet intersection(IntervalLike other) {
		return IntervalSet.intersection(intervals(), other.intervals());
	}

	default IntervalSet union(IntervalLike other) {
		return IntervalSet.union(intervals(), other.intervals());
	}

	default IntervalSet exclusion(IntervalLike other) {
		return IntervalSet.exclusion(intervals(), other.intervals());
	}

	default IntervalSet complement() {
		return IntervalSet.UNIVERSE.exclusion(this);
	}

	/** Whether the two share more than single points. */
	default boolean hasNonZeroIntersectionWith(IntervalLike other) {
		return !intersection(other).isZeroLength();
	}
}
