// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.containers;

import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.VisualSet;

import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * The visual sets (of kind T) of a line chart. A set may be shown only while the length of the displayed
 * argument range lies within given bounds, and a set may be stacked on another.
 */
@SuppressWarnings("rawtypes")
public class LineVisualSetContainer<T extends VisualSet> extends VisualSetContainer {
	private final Map<VisualSet, double[]> rangeLengths = new HashMap<>();

	public void addVisualSet(VisualSet visualSet) {
		add(visualSet);
	}

	public void addVisualSets(java.util.List<? extends VisualSet> visualSets) {
		visualSets.forEach(this::addVisualSet);
	}

	/** Adds a set shown while the displayed range is at least from and less than to long (in arguments). */
	public void addVisualSet(VisualSet visualSet, ChronoUnit unit, double from, double to) {
		addVisualSet(visualSet);
		rangeLengths.put(visualSet, new double[] { from, to });
	}

	/** Stacks a set on another: its values are drawn on top of the other's. */
	public void addStackDependency(AbstractLineVisualSet<?, ?> visualSet, AbstractLineVisualSet<?, ?> base) {
		visualSet.setStackBase(base);
	}

	/** Whether a set is shown when the displayed range has this length. */
	public boolean isShown(VisualSet visualSet, double displayedLength) {
		double[] r = rangeLengths.get(visualSet);
		return r == null || displayedLength >= r[0] && displayedLength < r[1];
	}

	@Override
	public void clear() {
		super.clear();
		rangeLengths.clear();
	}
}
