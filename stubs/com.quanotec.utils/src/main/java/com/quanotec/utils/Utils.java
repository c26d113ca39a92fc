// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Small arithmetic and collection helpers. */
public class Utils {

	/** "Zero if divided by zero": a / b, or 0 when b is 0. */
	public static double zidz(double a, double b) {
		return xidz(a, b, 0);
	}

	/** a / b, or x when b is 0. */
	public static double xidz(double a, double b, double x) {
		return b == 0 ? x : a / b;
	}

	/** The mean of value1 and value2 weighted by weight1 and weight2, 0 when the weights add up to 0. */
	public static double weightedAverage(double weight1, double value1, double weight2, double value2) {
		return zidz(weight1 * value1 + weight2 * value2, weight1 + weight2);
	}

	/** The value clamped into [min, max]. */
	public static double limit(double min, double value, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** The function that applies first, then second. */
	public static <A, B, C> Function<A, C> compose(Function<A, ? extends B> first, Function<? super B, C> second) {
		return a -> second.apply(first.apply(a));
	}

	public static <T> Supplier<T> supplier(T value) {
		return () -> value;
	}

	public static <T> List<T> toList(Stream<? extends T> stream) {
		return stream.collect(Collectors.toCollection(ArrayList::new));
	}

	/** All elements of a, then all elements of b. */
	public static <T> List<T> union(Collection<? extends T> a, Collection<? extends T> b) {
		List<T> result = new ArrayList<>(a);
		result.addAll(b);
		return result;
	}
}
