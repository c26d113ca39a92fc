// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.containers;

import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.policies.FixedRowHeightPolicy;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;

import java.awt.Color;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The visual sets of a Gantt chart; the rows are those of its Gantt sets in the order they first
 * appear, each as high as the row height policy says, with separator lines under some.
 */
@SuppressWarnings("rawtypes")
public class GanttVisualSetContainer extends VisualSetContainer {
	public record Separator(Color color, double width) {
	}

	private FixedRowHeightPolicy rowHeightPolicy = new FixedRowHeightPolicy(30);
	private final Map<GanttChartRow, Separator> separators = new IdentityHashMap<>();

	public void addVisualSet(VisualSet visualSet) {
		add(visualSet);
	}

	public void addVisualSets(List<? extends IGanttChartVisualSet> visualSets) {
		for (IGanttChartVisualSet visualSet : visualSets)
			addVisualSet((VisualSet) visualSet);
	}

	public void addSeparator(GanttChartRow row, Color color, double width) {
		separators.put(row, new Separator(color, width));
	}

	public Separator getSeparator(GanttChartRow row) {
		return separators.get(row);
	}

	public void setRowHeightPolicy(FixedRowHeightPolicy policy) {
		rowHeightPolicy = policy;
	}

	public FixedRowHeightPolicy getRowHeightPolicy() {
		return rowHeightPolicy;
	}

	/** The rows, in the order they first appear among the sets. */
	public List<GanttChartRow> getRows() {
		List<GanttChartRow> rows = new ArrayList<>();
		Map<GanttChartRow, Boolean> seen = new IdentityHashMap<>();
		for (VisualSet visualSet : visualSets)
			if (visualSet instanceof IGanttChartVisualSet gantt)
				for (GanttChartRow row : gantt.getRows())
					if (seen.put(row, true) == null)
						rows.add(row);
		return rows;
	}

	@Override
	public void clear() {
		super.clear();
		separators.clear();
	}
}
