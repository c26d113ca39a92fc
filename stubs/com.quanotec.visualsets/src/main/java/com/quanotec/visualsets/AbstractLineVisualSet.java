// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.LineStyle;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;

/**
 * Elements drawn as points of a line chart (argument, value), joined by lines and/or marked by
 * points, optionally filled down to the line below it in a stack.
 */
public abstract class AbstractLineVisualSet<T, S extends AbstractLineVisualSet<T, S>> extends VisualSet<T, S> {

	public enum PointsAndLinesStyle { NOTHING, LINES_ONLY, POINTS_ONLY, POINTS_AND_LINES }

	/** NONE: the line ends at the last element; TO_CURRENT_ARGUMENT_ONLY: it goes on flat to the current argument. */
	public enum Extrapolation { NONE, TO_CURRENT_ARGUMENT_ONLY }

	protected final Function<? super T, Double> argument, value;
	protected Color lineColor = Color.BLUE, fillColor, stackFillColor;
	protected double lineWidth = 1, pointSize = 3;
	protected LineStyle lineStyle = LineStyle.SOLID;
	protected PointsAndLinesStyle pointsAndLinesStyle = PointsAndLinesStyle.LINES_ONLY;
	protected Extrapolation extrapolation = Extrapolation.NONE;
	protected boolean stackVisible;
	/** The set this one is stacked on (its values are added below this one's), set by the container. */
	protected AbstractLineVisualSet<?, ?> stackBase;
	/** The argument up to which the line is extrapolated, set by the chart (the axis' current value). */
	protected Supplier<Double> currentArgument = () -> null;
	/** Values are drawn times the multiplier plus the shift (for a second value axis). */
	protected Supplier<Double> valueMultiplier = () -> 1.0, valueShift = () -> 0.0;
	protected Supplier<Double> maxValue;
	private List<double[]> frozenPoints;

	protected AbstractLineVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> argument, Function<? super T, Double> value) {
		super(name, elements);
		this.argument = argument;
		this.value = value;
	}

	/** A line given no colour keeps the default one. */
	public S setLineColor(Color color) {
		lineColor = color != null ? color : Color.BLUE;
		return self();
	}

	public S setFillColor(Color color) {
		fillColor = color;
		return self();
	}

	public S setLineWidth(double width) {
		lineWidth = width;
		return self();
	}

	public S setPointSize(double size) {
		pointSize = size;
		return self();
	}

	public S setLineStyle(LineStyle style) {
		lineStyle = style;
		return self();
	}

	public S setPointsAndLinesStyle(PointsAndLinesStyle style) {
		pointsAndLinesStyle = style;
		return self();
	}

	public S setExtrapolation(Extrapolation extrapolation) {
		this.extrapolation = extrapolation;
		return self();
	}

	public S setStackVisible(boolean visible) {
		stackVisible = visible;
		return self();
	}

	public S setStackFillColor(Color color) {
		stackFillColor = color;
		return self();
	}

	public S withValueMultiplier(Supplier<Double> multiplier) {
		valueMultiplier = multiplier;
		return self();
	}

	public S withValueShift(Supplier<Double> shift) {
		valueShift = shift;
		return self();
	}

	/** The top of the value axis this set asks for. */
	public S setMaxValue(Supplier<Double> maxValue) {
		this.maxValue = maxValue;
		return self();
	}

	public void setStackBase(AbstractLineVisualSet<?, ?> base) {
		stackBase = base;
	}

	public void setCurrentArgument(Supplier<Double> currentArgument) {
		this.currentArgument = currentArgument;
	}

	@Override
	public Color getLegendColor() {
		return stackVisible && stackFillColor != null ? stackFillColor : lineColor != null ? lineColor : fillColor;
	}

	@Override
	public void freeze() {
		super.freeze();
		frozenPoints = null;
		frozenPoints = points();
	}

	@Override
	public void unfreeze() {
		super.unfreeze();
		frozenPoints = null;
	}

	/** The points (argument, value) to draw, in drawing order. */
	public List<double[]> points() {
		if (frozenPoints != null)
			return frozenPoints;
		List<double[]> result = new ArrayList<>();
		double multiplier = valueMultiplier.get(), shift = valueShift.get();
		for (T e : getElements()) {
			Double x = argument.apply(e), y = value.apply(e);
			if (x != null && y != null && Double.isFinite(x) && Double.isFinite(y))
				result.add(new double[] { x, y * multiplier + shift });
		}
		Double current = currentArgument.get();
		if (extrapolation == Extrapolation.TO_CURRENT_ARGUMENT_ONLY && current != null && !result.isEmpty()
				&& result.get(result.size() - 1)[0] < current)
			result.add(new double[] { current, result.get(result.size() - 1)[1] });
		return result;
	}

	/**
	 * The value drawn at an argument (the stacked total when stacked): that of the last point at
	 * or before it, interpolated to the next; 0 before the first point.
	 */
	public double valueAt(double x) {
		List<double[]> p = points();
		int low = 0, high = p.size() - 1, at = -1;
		while (low <= high) {
			int middle = (low + high) >>> 1;
			if (p.get(middle)[0] <= x) {
				at = middle;
				low = middle + 1;
			} else
				high = middle - 1;
		}
		double own = at < 0 ? 0 : at + 1 < p.size() ? interpolate(p.get(at), p.get(at + 1), x) : p.get(at)[1];
		return own + (stackBase != null ? stackBase.valueAt(x) : 0);
	}

	protected double interpolate(double[] a, double[] b, double x) {
		return b[0] == a[0] ? a[1] : a[1] + (b[1] - a[1]) * (x - a[0]) / (b[0] - a[0]);
	}

	/** The points as drawn: stacked on the base and with the steps of the interpolation. */
	protected List<double[]> drawnPoints() {
		List<double[]> result = new ArrayList<>();
		for (double[] p : points())
			result.add(new double[] { p[0], p[1] + (stackBase != null ? stackBase.valueAt(p[0]) : 0) });
		return result;
	}

	@Override
	public double[] getArgumentRange() {
		double[] r = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (double[] p : points()) {
			r[0] = Math.min(r[0], p[0]);
			r[1] = Math.max(r[1], p[0]);
		}
		return r[0] <= r[1] ? r : null;
	}

	@Override
	public double[] getValueRange() {
		double[] r = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (double[] p : drawnPoints()) {
			r[0] = Math.min(r[0], p[1]);
			r[1] = Math.max(r[1], p[1]);
		}
		if (maxValue != null && maxValue.get() != null)
			r = new double[] { Math.min(r[0], 0), maxValue.get() };
		return r[0] <= r[1] ? r : null;
	}

	@Override
	protected void drawElements(Plot plot) {
		List<double[]> points = drawnPoints();
		if (points.isEmpty())
			return;
		int[] xy = new int[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			xy[2 * i] = plot.x(points.get(i)[0]);
			xy[2 * i + 1] = plot.y(points.get(i)[1]);
		}
		if (stackVisible && stackFillColor != null && plot.color(stackFillColor, true)) {
			// down to the line below (the base's values at the same arguments), back to the start
			int[] polygon = new int[xy.length * 2];
			System.arraycopy(xy, 0, polygon, 0, xy.length);
			for (int i = points.size() - 1, k = xy.length; i >= 0; i--, k += 2) {
				polygon[k] = xy[2 * i];
				polygon[k + 1] = plot.y(stackBase != null ? stackBase.valueAt(points.get(i)[0]) : 0);
			}
			plot.gc.fillPolygon(polygon);
		}
		boolean lines = pointsAndLinesStyle == PointsAndLinesStyle.LINES_ONLY
				|| pointsAndLinesStyle == PointsAndLinesStyle.POINTS_AND_LINES;
		boolean marks = pointsAndLinesStyle == PointsAndLinesStyle.POINTS_ONLY
				|| pointsAndLinesStyle == PointsAndLinesStyle.POINTS_AND_LINES;
		if (lines && lineWidth > 0 && plot.color(lineColor, false)) {
			plot.gc.setLineWidth((int) Math.max(1, Math.round(lineWidth)));
			plot.gc.setLineStyle(lineStyle == LineStyle.DASHED ? SWT.LINE_DASH : SWT.LINE_SOLID);
			plot.gc.drawPolyline(xy);
			plot.gc.setLineStyle(SWT.LINE_SOLID);
		}
		if (marks && pointSize > 0 && plot.color(fillColor != null ? fillColor : lineColor, true)) {
			int d = (int) Math.max(2, Math.round(pointSize * 2));
			for (int i = 0; i < xy.length; i += 2)
				plot.gc.fillOval(xy[i] - d / 2, xy[i + 1] - d / 2, d, d);
		}
		plot.gc.setAlpha(255);
	}
}
