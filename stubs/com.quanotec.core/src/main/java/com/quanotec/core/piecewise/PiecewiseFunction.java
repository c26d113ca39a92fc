// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.piecewise;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.utils.Pair;

/**
 * A piecewise linear function of one argument (usually model time), with jumps. It is kept as a
 * value at minus infinity plus, at each breakpoint, a jump of the value and a change of the
 * slope. At a breakpoint the function takes the value after the jump (it is right-continuous).
 */
public class PiecewiseFunction {

	/** How discretized values are joined: held until the next sample, or linearly. */
	public enum InterpolationType {
		STEP_AFTER, LINEAR
	}

	/** A piece of the function over which it is linear: its value at the start and its slope. */
	public record FunctionSegment(Interval argumentInterval, double beginValue, double rate) {
	}

	private double base;
	private double[] xs = new double[0];
	private double[] jumps = new double[0];
	private double[] slopeChanges = new double[0];
	private int size;
	/** values[i] and slopes[i] are the value and slope just after xs[i], valid for i < validCount. */
	private double[] values = new double[0];
	private double[] slopes = new double[0];
	private int validCount;

	public PiecewiseFunction() {
	}

	/**
	 * The function through the points, linear between them and constant beyond the first and the
	 * last. Two points at the same argument make a jump; a point at an infinite argument holds its
	 * value up to the next point.
	 */
	public PiecewiseFunction(List<Pair<Double, Double>> points) {
		if (points.isEmpty()) {
			return;
		}
		base = points.get(0).second;
		double slope = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			double x0 = points.get(i).first, y0 = points.get(i).second;
			double x1 = points.get(i + 1).first, y1 = points.get(i + 1).second;
			double newSlope = Double.isFinite(x0) && Double.isFinite(x1) && x1 > x0 ? (y1 - y0) / (x1 - x0) : 0;
			if (Double.isFinite(x0)) {
				add(x0, 0, newSlope - slope);
			}
			slope = newSlope;
			if (newSlope == 0 && Double.isFinite(x1) && y1 != y0) {
				add(x1, y1 - y0, 0);
			}
		}
		double last = points.get(points.size() - 1).first;
		if (Double.isFinite(last)) {
			add(last, 0, -slope);
		}
	}

	private void add(double x, double jump, double slopeChange) {
		if (x == Double.NEGATIVE_INFINITY) {
			base += jump;
			return;
		}
		if (x == Double.POSITIVE_INFINITY || Double.isNaN(x)) {
			return;
		}
		int i = Arrays.binarySearch(xs, 0, size, x);
		if (i >= 0) {
			jumps[i] += jump;
			slopeChanges[i] += slopeChange;
		} else {
			i = -i - 1;
			if (size == xs.length) {
				int capacity = Math.max(8, size * 2);
				xs = Arrays.copyOf(xs, capacity);
				jumps = Arrays.copyOf(jumps, capacity);
				slopeChanges = Arrays.copyOf(slopeChanges, capacity);
			}
			System.arraycopy(xs, i, xs, i + 1, size - i);
			System.arraycopy(jumps, i, jumps, i + 1, size - i);
			System.arraycopy(slopeChanges, i, slopeChanges, i + 1, size - i);
			xs[i] = x;
			jumps[i] = jump;
			slopeChanges[i] = slopeChange;
			size++;
		}
		validCount = Math.min(validCount, i);
	}

	private void ensureValid(int index) {
		if (index < validCount) {
			return;
		}
		if (values.length < size) {
			values = Arrays.copyOf(values, xs.length);
			slopes = Arrays.copyOf(slopes, xs.length);
		}
		for (int i = validCount; i <= index; i++) {
			double value = i == 0 ? base : values[i - 1] + slopes[i - 1] * (xs[i] - xs[i - 1]);
			double slope = i == 0 ? 0 : slopes[i - 1];
			values[i] = value + jumps[i];
			slopes[i] = slope + slopeChanges[i];
		}
		validCount = index + 1;
	}

	/** The index of the last breakpoint at or before x, or -1. */
	private int indexAt(double x) {
		int i = Arrays.binarySearch(xs, 0, size, x);
		return i >= 0 ? i : -i - 2;
	}

	public double valueAt(double x) {
		int i = indexAt(x);
		if (i < 0) {
			return base;
		}
		ensureValid(i);
		return slopes[i] == 0 ? values[i] : values[i] + slopes[i] * (x - xs[i]);
	}

	/** The value just before x (differs from valueAt at a jump). */
	private double leftValueAt(double x) {
		int i = Arrays.binarySearch(xs, 0, size, x);
		if (i < 0) {
			return valueAt(x);
		}
		return i == 0 ? base : segmentValue(i - 1, x);
	}

	private double segmentValue(int i, double x) {
		ensureValid(i);
		return slopes[i] == 0 ? values[i] : values[i] + slopes[i] * (x - xs[i]);
	}

	/** The slope just after x. */
	public double rateAt(double x) {
		int i = indexAt(x);
		if (i < 0) {
			return 0;
		}
		ensureValid(i);
		return slopes[i];
	}

	/** Adds delta to the value from x on. */
	public PiecewiseFunction addStepChange(double x, double delta) {
		add(x, delta, 0);
		return this;
	}

	/** Adds delta to the value within [min, max). */
	public PiecewiseFunction addStepChange(Interval interval, double delta) {
		add(interval.min(), delta, 0);
		add(interval.max(), -delta, 0);
		return this;
	}

	/** Adds rate to the slope from x on. */
	public PiecewiseFunction addRate(double x, double rate) {
		add(x, 0, rate);
		return this;
	}

	/** Adds rate to the slope within [min, max); the value gained stays after max. */
	public PiecewiseFunction addRate(Interval interval, double rate) {
		add(interval.min(), 0, rate);
		add(interval.max(), 0, -rate);
		return this;
	}

	/** Moves the value from x on so that it is the given value at x. */
	public PiecewiseFunction setValueAt(double x, double value) {
		return addStepChange(x, value - valueAt(x));
	}

	public PiecewiseFunction copy() {
		PiecewiseFunction copy = new PiecewiseFunction();
		copy.base = base;
		copy.xs = Arrays.copyOf(xs, size);
		copy.jumps = Arrays.copyOf(jumps, size);
		copy.slopeChanges = Arrays.copyOf(slopeChanges, size);
		copy.size = size;
		return copy;
	}

	public PiecewiseFunction plus(PiecewiseFunction other) {
		PiecewiseFunction result = new PiecewiseFunction();
		result.base = base + other.base;
		int capacity = size + other.size;
		result.xs = new double[capacity];
		result.jumps = new double[capacity];
		result.slopeChanges = new double[capacity];
		int i = 0, j = 0, n = 0;
		while (i < size || j < other.size) {
			double x = j >= other.size || (i < size && xs[i] <= other.xs[j]) ? xs[i] : other.xs[j];
			result.xs[n] = x;
			if (i < size && xs[i] == x) {
				result.jumps[n] += jumps[i];
				result.slopeChanges[n] += slopeChanges[i];
				i++;
			}
			if (j < other.size && other.xs[j] == x) {
				result.jumps[n] += other.jumps[j];
				result.slopeChanges[n] += other.slopeChanges[j];
				j++;
			}
			n++;
		}
		result.size = n;
		return result;
	}

	public PiecewiseFunction minus(PiecewiseFunction other) {
		return plus(other.multiply(-1));
	}

	public PiecewiseFunction multiply(double factor) {
		PiecewiseFunction result = copy();
		result.base *= factor;
		for (int i = 0; i < size; i++) {
			result.jumps[i] *= factor;
			result.slopeChanges[i] *= factor;
		}
		return result;
	}

	/** The function g(x) = f(x - shift): the graph moved along the argument by shift. */
	public PiecewiseFunction shiftArgument(double shift) {
		PiecewiseFunction result = copy();
		for (int i = 0; i < size; i++) {
			result.xs[i] += shift;
		}
		return result;
	}

	/** The points of the graph over the interval: its ends and every breakpoint, both sides of a jump. */
	public List<Pair<Double, Double>> plotPoints(Interval interval) {
		List<Pair<Double, Double>> points = new ArrayList<>();
		double a = interval.min(), b = interval.max();
		if (interval.isEmpty()) {
			return points;
		}
		points.add(Pair.of(a, valueAt(a)));
		for (int i = indexAt(a) + 1; i < size && xs[i] <= b; i++) {
			double left = leftValueAt(xs[i]);
			double right = valueAt(xs[i]);
			points.add(Pair.of(xs[i], left));
			if (right != left && xs[i] < b) {
				points.add(Pair.of(xs[i], right));
			}
		}
		if (b > a && (points.get(points.size() - 1).first < b)) {
			points.add(Pair.of(b, leftValueAt(b)));
		}
		return points;
	}

	/** The function as it is on the interval, held constant beyond its ends. */
	public PiecewiseFunction subFunction(Interval interval) {
		return new PiecewiseFunction(plotPoints(interval));
	}

	/** The largest value the function takes (infinite when it grows without bound). */
	public double maxValue() {
		return extreme(true);
	}

	public double minValue() {
		return extreme(false);
	}

	private double extreme(boolean max) {
		double result = base;
		for (int i = 0; i < size; i++) {
			double left = leftValueAt(xs[i]);
			double right = valueAt(xs[i]);
			result = max ? Math.max(result, Math.max(left, right)) : Math.min(result, Math.min(left, right));
		}
		double finalSlope = size == 0 ? 0 : rateAt(xs[size - 1]);
		if (finalSlope > 0 && max) {
			return Double.POSITIVE_INFINITY;
		} else if (finalSlope < 0 && !max) {
			return Double.NEGATIVE_INFINITY;
		}
		return result;
	}

	/** The integral over [min, max]. */
	public double integral(Interval interval) {
		double a = interval.min(), b = interval.max();
		if (!(a < b)) {
			return 0;
		}
		double sum = 0;
		double start = a;
		for (int i = indexAt(a) + 1; i < size && xs[i] < b; i++) {
			if (xs[i] > start) {
				sum += (valueAt(start) + leftValueAt(xs[i])) / 2 * (xs[i] - start);
				start = xs[i];
			}
		}
		sum += (valueAt(start) + leftValueAt(b)) / 2 * (b - start);
		return sum;
	}

	/** The linear pieces of the function over [min, max], in order, cut at every breakpoint. */
	public Iterator<FunctionSegment> segmentsIterator(Interval interval) {
		List<FunctionSegment> segments = new ArrayList<>();
		double a = interval.min(), b = interval.max();
		if (!interval.isEmpty()) {
			double start = a;
			for (int i = indexAt(a) + 1; i < size && xs[i] < b; i++) {
				if (xs[i] > start) {
					segments.add(new FunctionSegment(Interval.of(start, xs[i]), valueAt(start), rateAt(start)));
					start = xs[i];
				}
			}
			segments.add(new FunctionSegment(Interval.of(start, b), valueAt(start), rateAt(start)));
		}
		return segments.iterator();
	}

	/** The integral of the absolute value over [min, max]. */
	public double absoluteIntegral(Interval interval) {
		double a = interval.min(), b = interval.max();
		if (!(a < b)) {
			return 0;
		}
		List<Double> cuts = new ArrayList<>();
		cuts.add(a);
		for (int i = indexAt(a) + 1; i < size && xs[i] < b; i++) {
			cuts.add(xs[i]);
		}
		cuts.add(b);
		double sum = 0;
		for (int i = 0; i + 1 < cuts.size(); i++) {
			double s = cuts.get(i), e = cuts.get(i + 1);
			double v0 = valueAt(s), v1 = leftValueAt(e);
			if (v0 * v1 >= 0) {
				sum += Math.abs(v0 + v1) / 2 * (e - s);
			} else {
				double zero = s + (e - s) * v0 / (v0 - v1);
				sum += Math.abs(v0) / 2 * (zero - s) + Math.abs(v1) / 2 * (e - zero);
			}
		}
		return sum;
	}

	/** The first argument at or after from where the value is at least the given value, or +infinity. */
	public double firstArgumentWithValueMoreEqualThan(double value, double from) {
		return firstArgument(value, from, 1);
	}

	/** The first argument at or after from where the value is at most the given value, or +infinity. */
	public double firstArgumentWithValueLessEqualThan(double value, double from) {
		return firstArgument(value, from, -1);
	}

	private double firstArgument(double value, double from, int sign) {
		double start = from;
		for (int i = indexAt(from) + 1; ; i++) {
			double startValue = valueAt(start);
			if (sign * (startValue - value) >= 0) {
				return start;
			}
			double slope = rateAt(start);
			double end = i < size ? xs[i] : Double.POSITIVE_INFINITY;
			if (sign * slope > 0) {
				double x = start + (value - startValue) / slope;
				if (x < end) {
					return x;
				}
			}
			if (i >= size) {
				return Double.POSITIVE_INFINITY;
			}
			start = end;
		}
	}

	/** Where the value is at least the given value. */
	public IntervalSet intervalsWithValueMoreEqualThan(double value) {
		return intervalsWithValueMoreEqualThan(Interval.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), value);
	}

	/** Where, within the interval, the value is at least the given value. */
	public IntervalSet intervalsWithValueMoreEqualThan(Interval within, double value) {
		return intervals(within, value, false);
	}

	/** Where, within the interval, the value is above the given value. */
	public IntervalSet intervalsWithValueMoreThan(Interval within, double value) {
		return intervals(within, value, true);
	}

	private IntervalSet intervals(Interval within, double value, boolean strict) {
		List<Interval> result = new ArrayList<>();
		double a = within.min(), b = within.max();
		if (within.isEmpty()) {
			return IntervalSet.EMPTY;
		}
		double start = a;
		for (int i = indexAt(a) + 1; ; i++) {
			double end = i < size && xs[i] < b ? xs[i] : b;
			double v0 = valueAt(start);
			double slope = rateAt(start);
			double v1 = end == start ? v0 : (slope == 0 ? v0 : v0 + slope * (end - start));
			boolean in0 = strict ? v0 > value : v0 >= value;
			boolean in1 = strict ? v1 > value : v1 >= value;
			if (in0 && in1) {
				result.add(Interval.of(start, end));
			} else if (in0 || in1) {
				double x = start + (value - v0) / slope;
				result.add(in0 ? Interval.of(start, x) : Interval.of(x, end));
			}
			if (end >= b || i >= size) {
				break;
			}
			start = end;
		}
		return new IntervalSet(result).withoutZeroIntervals();
	}

	/**
	 * The function sampled at whole multiples of step, from the first to the last breakpoint,
	 * the samples joined as the interpolation type says.
	 */
	public PiecewiseFunction discretized(double step, InterpolationType type) {
		if (size == 0 || !(step > 0)) {
			return copy();
		}
		long first = (long) Math.floor(xs[0] / step);
		long last = (long) Math.ceil(xs[size - 1] / step);
		List<Pair<Double, Double>> points = new ArrayList<>();
		double previous = Double.NaN;
		for (long k = first; k <= last; k++) {
			double x = k * step;
			double v = valueAt(x);
			if (type == InterpolationType.STEP_AFTER && !points.isEmpty()) {
				points.add(Pair.of(x, previous));
			}
			points.add(Pair.of(x, v));
			previous = v;
		}
		return new PiecewiseFunction(points);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("PiecewiseFunction[");
		List<Pair<Double, Double>> points = size == 0 ? List.of() : plotPoints(Interval.of(xs[0], xs[size - 1]));
		for (Pair<Double, Double> p : points) {
			s.append('(').append(p.first).append(", ").append(p.second).append(')');
		}
		return s.append(']').toString();
	}
}
