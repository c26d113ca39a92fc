// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.NumericAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;

/** A line chart over a numeric argument, showing arguments from 0 to the given maximum at first. */
public class NumericLineChart extends AbstractLineChart<NumericAxis> {

	public NumericLineChart(ChartEnvironmentSwt environment, String title, double maxArgument) {
		super(environment, new NumericAxis(), title);
		xAxis.setDisplayedRange(0, maxArgument);
	}

	public NumericLineChart(ChartEnvironmentSwt environment) {
		super(environment, new NumericAxis(), "");
	}
}
