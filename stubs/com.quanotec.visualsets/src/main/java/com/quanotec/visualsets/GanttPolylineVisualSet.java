// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.utils.Pair;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.List;
import java.util.function.Supplier;

/**
 * A piecewise function drawn as a line inside a Gantt row, up to the current argument: 0 at the
 * bottom of the row, the maximum value at its top.
 */
public class GanttPolylineVisualSet<T> extends VisualSet<Pair<Double, Double>, GanttPolylineVisualSet<T>>
		implements IGanttChartVisualSet {
	private final GanttChartRow row;
	private final Supplier<PiecewiseFunction> function;
	private final Supplier<Double> currentArgument;
	private final Supplier<Pair<Double, Double>> displayedRange;
	private Supplier<Double> maxValue = () -> 1.0;
	private Color lineColor = Color.BLUE;

	public GanttPolylineVisualSet(String name, GanttChartRow row, Supplier<PiecewiseFunction> function,
			Supplier<Double> currentArgument, Supplier<Pair<Double, Double>> displayedRange) {
		super(name, null);
		this.row = row;
		this.function = function;
		this.currentArgument = currentArgument;
		this.displayedRange = displayedRange;
		this.elements = this::points;
	}

	public GanttPolylineVisualSet<T> setMaxValue(Supplier<Double> maxValue) {
		this.maxValue = maxValue;
		return this;
	}

	private List<Pair<Double, Double>> points() {
		PiecewiseFunction f = function.get();
		Pair<Double, Double> range = displayedRange.get();
		if (f == null || range == null)
			return List.of();
		double to = Math.min(range.second, currentArgument.get());
		return to <= range.first ? List.of() : f.plotPoints(Interval.of(range.first, to));
	}

	@Override
	public List<GanttChartRow> getRows() {
		return List.of(row);
	}

	@Override
	public List<?> getContents() {
		return getElements();
	}

	@Override
	public Color getLegendColor() {
		return lineColor;
	}

	@Override
	protected void drawElements(Plot plot) {
		int[] band = plot.row(row);
		List<Pair<Double, Double>> points = getElements();
		if (band == null || points.size() < 2 || !plot.color(lineColor, false))
			return;
		double max = maxValue.get() == null || maxValue.get() <= 0 ? 1 : maxValue.get();
		int[] xy = new int[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			xy[2 * i] = plot.x(points.get(i).first);
			xy[2 * i + 1] = band[0] + band[1] - (int) Math.round(Math.min(1, Math.max(0, points.get(i).second / max)) * band[1]);
		}
		plot.gc.setLineWidth(1);
		plot.gc.drawPolyline(xy);
	}
}
