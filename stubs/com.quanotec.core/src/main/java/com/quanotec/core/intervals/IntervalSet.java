// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.intervals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/** An immutable union of closed intervals, kept as disjoint pieces in increasing order. */
public class IntervalSet implements IntervalLike, Iterable<Interval> {

	public static final IntervalSet EMPTY = new IntervalSet(List.<Interval>of());
	public static final IntervalSet UNIVERSE = IntervalSet.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

	private final List<Interval> intervals;

	/** The union of the given intervals (or interval sets). */
	public IntervalSet(Collection<? extends IntervalLike> parts) {
		List<Interval> all = new ArrayList<>();
		for (IntervalLike part : parts) {
			all.addAll(part.intervals());
		}
		this.intervals = normalize(all);
	}

	private IntervalSet(List<Interval> normalized, boolean trusted) {
		this.intervals = normalized;
	}

	public static IntervalSet of(double min, double max) {
		return of(Interval.of(min, max));
	}

	public static IntervalSet of(Interval... intervals) {
		return new IntervalSet(List.of(intervals));
	}

	/** Sorts and joins overlapping or touching pieces; drops empty ones. */
	private static List<Interval> normalize(List<Interval> parts) {
		List<Interval> sorted = new ArrayList<>();
		for (Interval i : parts) {
			if (!i.isEmpty()) {
				sorted.add(new Interval(i.min(), i.max()));
			}
		}
		sorted.sort(Comparator.comparingDouble(Interval::min));
		List<Interval> result = new ArrayList<>();
		for (Interval i : sorted) {
			Interval last = result.isEmpty() ? null : result.get(result.size() - 1);
			if (last != null && i.min() <= last.max()) {
				result.set(result.size() - 1, new Interval(last.min(), Math.max(last.max(), i.max())));
			} else {
				result.add(i);
			}
		}
		return List.copyOf(result);
	}

	static IntervalSet union(List<Interval> a, List<Interval> b) {
		List<Interval> all = new ArrayList<>(a);
		all.addAll(b);
		return new IntervalSet(normalize(all), true);
	}

	static IntervalSet intersection(List<Interval> a, List<Interval> b) {
		List<Interval> x = normalize(a), y = normalize(b);
		List<Interval> result = new ArrayList<>();
		int i = 0, j = 0;
		while (i < x.size() && j < y.size()) {
			Interval p = x.get(i), q = y.get(j);
			double lo = Math.max(p.min(), q.min());
			double hi = Math.min(p.max(), q.max());
			if (lo <= hi) {
				result.add(new Interval(lo, hi));
			}
			if (p.max() < q.max()) {
				i++;
			} else {
				j++;
			}
		}
		return new IntervalSet(normalize(result), true);
	}

	static IntervalSet exclusion(List<Interval> a, List<Interval> b) {
		List<Interval> removed = normalize(b);
		List<Interval> result = new ArrayList<>();
		for (Interval p : normalize(a)) {
			double current = p.min();
			boolean touched = false;
			for (Interval q : removed) {
				if (q.max() < p.min() || q.min() > p.max()) {
					continue;
				}
				touched = true;
				if (q.min() > current) {
					result.add(new Interval(current, q.min()));
				}
				current = Math.max(current, q.max());
				if (current >= p.max()) {
					break;
				}
			}
			if (!touched) {
				result.add(p);
			} else if (current < p.max()) {
				result.add(new Interval(current, p.max()));
			}
		}
		return new IntervalSet(normalize(result), true);
	}

	@Override
	public List<Interval> intervals() {
		return intervals;
	}

	@Override
	public Iterator<Interval> iterator() {
		return intervals.iterator();
	}

	public double min() {
		return intervals.isEmpty() ? Double.POSITIVE_INFINITY : intervals.get(0).min();
	}

	public double max() {
		return intervals.isEmpty() ? Double.NEGATIVE_INFINITY : intervals.get(intervals.size() - 1).max();
	}

	public Optional<Interval> firstInterval() {
		return intervals.isEmpty() ? Optional.empty() : Optional.of(intervals.get(0));
	}

	public Optional<Interval> lastInterval() {
		return intervals.isEmpty() ? Optional.empty() : Optional.of(intervals.get(intervals.size() - 1));
	}

	/** This set (its pieces are already joined). */
	public IntervalSet asIntervalSet() {
		return this;
	}

	public IntervalSet withIntervalsMatching(Predicate<Interval> condition) {
		return new IntervalSet(intervals.stream().filter(condition).toList(), true);
	}

	public IntervalSet withoutZeroIntervals() {
		return new IntervalSet(intervals.stream().filter(i -> i.length() > 0).toList(), true);
	}

	/** The leftmost part of the set with the given total length (all of it when it is shorter). */
	public IntervalSet leftSubset(double length) {
		List<Interval> result = new ArrayList<>();
		double remaining = length;
		for (Interval i : intervals) {
			if (remaining <= 0) {
				break;
			}
			if (i.length() <= remaining) {
				result.add(i);
				remaining -= i.length();
			} else {
				result.add(new Interval(i.min(), i.min() + remaining));
				remaining = 0;
			}
		}
		return new IntervalSet(normalize(result), true);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntervalSet s && intervals.equals(s.intervals);
	}

	@Override
	public int hashCode() {
		return intervals.hashCode();
	}

	@Override
	public String toString() {
		return intervals.toString();
	}
}
