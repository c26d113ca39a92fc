// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** The elements as separate points (a scatter plot). */
public class PointsVisualSet<T> extends AbstractLineVisualSet<T, PointsVisualSet<T>> {

	public PointsVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> argument, Function<? super T, Double> value) {
		super(name, elements, argument, value);
		pointsAndLinesStyle = PointsAndLinesStyle.POINTS_ONLY;
	}
}
