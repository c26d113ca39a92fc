// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.GanttChartRow;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** Slots (time intervals) drawn in a Gantt row from the begin to the end that the functions give. */
public class SlotsVisualSet<E> extends GanttVisualSet<E> {

	public SlotsVisualSet(String name, GanttChartRow row, Supplier<? extends Collection<? extends E>> slots,
			Function<? super E, Double> begin, Function<? super E, Double> end) {
		super(name, row, slots, begin, end);
	}
}
