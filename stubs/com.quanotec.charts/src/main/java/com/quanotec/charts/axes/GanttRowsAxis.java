// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes;

import com.quanotec.visualsets.utils.GanttChartRow;

/** The vertical axis of a Gantt chart: its rows, scrolled so that a row can be brought into view. */
public class GanttRowsAxis extends AbstractAxis<GanttRowsAxis> {
	private GanttChartRow rowToShow;
	/** The number of rows scrolled past at the top. */
	protected int firstRow;

	public GanttRowsAxis navigateToGanttChartRow(GanttChartRow row) {
		rowToShow = row;
		return this;
	}

	/** The row to bring into view at the next drawing, once. */
	public GanttChartRow takeRowToShow() {
		GanttChartRow row = rowToShow;
		rowToShow = null;
		return row;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = Math.max(0, firstRow);
	}
}
