// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.axes.ticks;

/** How the ticks of a numeric axis are placed: at any round values, or at whole numbers only. */
public enum AxisNumericStyle { DEFAULT, INTEGER_NUMERIC_TICK_AND_LABELS }
