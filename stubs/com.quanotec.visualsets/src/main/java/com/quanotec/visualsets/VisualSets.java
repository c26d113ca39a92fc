// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.utils.Pair;
import com.quanotec.visualsets.utils.GanttChartRow;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/** Factories of the common visual sets. */
public class VisualSets {

	/** Time intervals drawn in a Gantt row from their begin to their end time. */
	public static <E extends TimeInterval> SlotsVisualSet<E> gantt(String name, GanttChartRow row,
			Supplier<? extends Collection<? extends E>> slots) {
		return new SlotsVisualSet<>(name, row, slots, TimeInterval::beginTime, TimeInterval::endTime);
	}

	/** Time intervals drawn as bands over the whole height of the chart. */
	public static <E extends TimeInterval> RegionVisualSet<E> period(String name,
			Supplier<? extends Collection<? extends E>> periods) {
		return new RegionVisualSet<>(name, periods, TimeInterval::beginTime, TimeInterval::endTime);
	}

	/** A line through the points (argument, value). */
	public static LineVisualSet<Pair<Double, Double>> line(String name,
			Supplier<? extends Collection<Pair<Double, Double>>> points) {
		return new LineVisualSet<>(name, points, p -> p.first, p -> p.second);
	}

	public static LineVisualSet<Pair<Double, Double>> line(String name, List<Pair<Double, Double>> points) {
		return line(name, () -> points);
	}

	/** A line through the points in their order. */
	public static PolylineVisualSet<Pair<Double, Double>> polyline(String name,
			Supplier<? extends Collection<Pair<Double, Double>>> points) {
		return new PolylineVisualSet<>(name, points, p -> p.first, p -> p.second);
	}

	/** The plot points of a piecewise function over the displayed range of the chart's argument axis. */
	public static PolylineVisualSet<Pair<Double, Double>> piecewisePolyline(String name,
			Supplier<PiecewiseFunction> function, Supplier<Pair<Double, Double>> displayedRange,
			Supplier<? extends Number> lengthInPixels) {
		return polyline(name, () -> {
			PiecewiseFunction f = function.get();
			Pair<Double, Double> range = displayedRange.get();
			return f == null || range == null || !(range.second > range.first) ? List.of()
					: f.plotPoints(Interval.of(range.first, range.second));
		});
	}

	/** A piecewise function drawn as a line in a Gantt row up to the current argument. */
	public static <T> GanttPolylineVisualSet<T> ganttPiecewisePolyline(String name, GanttChartRow row,
			Supplier<PiecewiseFunction> function, Supplier<Double> currentArgument,
			Supplier<Pair<Double, Double>> displayedRange, Supplier<? extends Number> lengthInPixels) {
		return new GanttPolylineVisualSet<>(name, row, function, currentArgument, displayedRange);
	}

	public static <T> WaterfallVisualSet<T> waterfall(String name, List<T> elements, Function<? super T, Double> value,
			Function<? super T, String> label, Function<? super T, WaterfallVisualSet.ElementType> type) {
		return new WaterfallVisualSet<>(name, elements, value, label, type);
	}

	public static <T> HeatmapVisualSet<T> heatmap(String name, Supplier<? extends Collection<? extends T>> cells,
			Function<? super T, String> columnLabel, Function<? super T, String> rowLabel) {
		return new HeatmapVisualSet<>(name, cells, columnLabel, rowLabel);
	}
}
