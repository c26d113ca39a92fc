// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.TimeAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;

import java.time.temporal.ChronoUnit;

/** A line chart over model time. */
public class TimeLineChart extends AbstractLineChart<TimeAxis> {

	public TimeLineChart(ChartEnvironmentSwt environment, ChronoUnit timeUnit) {
		super(environment, new TimeAxis(timeUnit), "");
	}
}
