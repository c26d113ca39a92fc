// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.intervals;

import java.util.List;
import java.util.Objects;

/**
 * The closed interval [min, max]. It is empty when min is greater than max. Subclasses may compute
 * their bounds, so all operations read them through min() and max().
 */
public class Interval implements IntervalLike {

	public static final Interval EMPTY = new Interval(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);

	protected double min;
	protected double max;

	public Interval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public static Interval of(double min, double max) {
		return new Interval(min, max);
	}

	/** The single point [value, value]. */
	public static Interval of(double value) {
		return new Interval(value, value);
	}

	public double min() {
		return min;
	}

	public double max() {
		return max;
	}

	@Override
	public boolean isEmpty() {
		return !(min() <= max());
	}

	@Override
	public double length() {
		return isEmpty() ? 0 : max() - min();
	}

	public boolean contains(double value) {
		return min() <= value && value <= max();
	}

	/** Whether the other interval lies within this one. */
	public boolean contains(Interval other) {
		return other.isEmpty() || (min() <= other.min() && other.max() <= max());
	}

	@Override
	public List<Interval> intervals() {
		return isEmpty() ? List.of() : List.of(new Interval(min(), max()));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o != null && o.getClass() == getClass() && ((Interval) o).min() == min() && ((Interval) o).max() == max();
	}

	@Override
	public int hashCode() {
		return Objects.hash(min(), max());
	}

	@Override
	public String toString() {
		return "[" + min() + ", " + max() + "]";
	}
}
