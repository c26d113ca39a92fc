// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.PiecewiseVisualSetRangePolicy;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** A line through the elements in the order they are given (a curve, not a function of the argument). */
public class PolylineVisualSet<T> extends AbstractLineVisualSet<T, PolylineVisualSet<T>> {
	private PiecewiseVisualSetRangePolicy rangePolicy = PiecewiseVisualSetRangePolicy.WHOLE_FUNCTION;

	public PolylineVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> argument, Function<? super T, Double> value) {
		super(name, elements, argument, value);
	}

	/** Which part of a piecewise function the points cover (see VisualSets.piecewisePolyline). */
	public PolylineVisualSet<T> setPiecewiseVisualSetRangePolicy(PiecewiseVisualSetRangePolicy policy) {
		rangePolicy = policy;
		return this;
	}
}
