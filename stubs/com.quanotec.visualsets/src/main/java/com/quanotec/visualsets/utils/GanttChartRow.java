// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** A row of a Gantt chart; rows are told apart by identity and shown with their name. */
public class GanttChartRow {
	private final String name;

	public GanttChartRow(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
