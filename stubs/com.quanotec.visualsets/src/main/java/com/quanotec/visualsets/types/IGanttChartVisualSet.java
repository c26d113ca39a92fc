// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.types;

import com.quanotec.visualsets.utils.GanttChartRow;

import java.util.List;

/** A visual set that a Gantt chart draws in its rows. */
public interface IGanttChartVisualSet {
	/** The rows this set draws in. */
	List<GanttChartRow> getRows();

	/** The elements the set draws now. */
	List<?> getContents();
}
