// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.policies;

/** Every row of a Gantt chart is this many pixels high. */
public class FixedRowHeightPolicy {
	private final int rowHeight;

	public FixedRowHeightPolicy(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getRowHeight() {
		return rowHeight;
	}
}
