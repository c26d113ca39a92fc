// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes;

import com.quanotec.charts.axes.ticks.AxisTimeStyle;

/** An axis whose arguments are read as dates. */
public interface ITimeStylePropertyOwner {
	void setTimeStyle(AxisTimeStyle timeStyle);
}
