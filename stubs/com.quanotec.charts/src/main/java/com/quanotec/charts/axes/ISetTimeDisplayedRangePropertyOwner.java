// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes;

/** An axis whose displayed range has a largest length (in arguments). */
public interface ISetTimeDisplayedRangePropertyOwner {
	Object setDisplayedRangeMaxSize(double maxSize);
}
