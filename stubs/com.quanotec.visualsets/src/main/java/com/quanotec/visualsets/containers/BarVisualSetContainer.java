// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.containers;

import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.types.IBarChartVisualSet;

/** The visual sets of a bar chart or a histogram (columns, and grid lines over them). */
public class BarVisualSetContainer extends VisualSetContainer {

	public void addVisualSet(IBarChartVisualSet visualSet) {
		add((VisualSet<?, ?>) visualSet);
	}
}
