// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/** A line through the elements in the order of their arguments, straight or in steps. */
public class LineVisualSet<T> extends AbstractLineVisualSet<T, LineVisualSet<T>> {

	/** LINEAR: straight lines; STEP: the value changes half way; STEP_AFTER: a value holds until the next argument. */
	public enum InterpolationType { LINEAR, STEP, STEP_AFTER }

	/** EVERY_ELEMENT: every element is drawn (no thinning of dense data). */
	public enum LineDrawingPolicy { EVERY_ELEMENT, THINNED }

	private InterpolationType interpolationType = InterpolationType.LINEAR;
	private LineDrawingPolicy lineDrawingPolicy = LineDrawingPolicy.EVERY_ELEMENT;

	public LineVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> argument, Function<? super T, Double> value) {
		super(name, elements, argument, value);
	}

	// The setters below are repeated here so that a chain on a raw LineVisualSet keeps its type.

	@Override
	public LineVisualSet<T> setLineColor(java.awt.Color color) {
		return super.setLineColor(color);
	}

	@Override
	public LineVisualSet<T> setLineWidth(double width) {
		return super.setLineWidth(width);
	}

	@Override
	public LineVisualSet<T> setPointSize(double size) {
		return super.setPointSize(size);
	}

	@Override
	public LineVisualSet<T> setPointsAndLinesStyle(PointsAndLinesStyle style) {
		return super.setPointsAndLinesStyle(style);
	}

	@Override
	public LineVisualSet<T> setUpdatePolicy(UpdatePolicy policy) {
		return super.setUpdatePolicy(policy);
	}

	public LineVisualSet<T> setInterpolationType(InterpolationType type) {
		interpolationType = type;
		return this;
	}

	public LineVisualSet<T> setLineDrawingPolicy(LineDrawingPolicy policy) {
		lineDrawingPolicy = policy;
		return this;
	}

	@Override
	public List<double[]> points() {
		List<double[]> result = super.points();
		result.sort((a, b) -> Double.compare(a[0], b[0]));
		return result;
	}

	@Override
	protected double interpolate(double[] a, double[] b, double x) {
		return switch (interpolationType) {
		case LINEAR -> super.interpolate(a, b, x);
		case STEP -> x < (a[0] + b[0]) / 2 ? a[1] : b[1];
		case STEP_AFTER -> a[1];
		};
	}

	@Override
	protected List<double[]> drawnPoints() {
		List<double[]> points = super.drawnPoints();
		if (interpolationType == InterpolationType.LINEAR || points.size() < 2)
			return points;
		List<double[]> result = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			double[] p = points.get(i);
			if (i > 0) {
				double[] q = points.get(i - 1);
				double at = interpolationType == InterpolationType.STEP ? (q[0] + p[0]) / 2 : p[0];
				if (interpolationType == InterpolationType.STEP)
					result.add(new double[] { at, q[1] });
				result.add(new double[] { at, interpolationType == InterpolationType.STEP ? p[1] : q[1] });
			}
			result.add(p);
		}
		return result;
	}
}
