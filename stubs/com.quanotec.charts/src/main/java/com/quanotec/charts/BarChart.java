// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.NumericAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.visualsets.containers.BarVisualSetContainer;
import com.quanotec.visualsets.utils.Plot;

/**
 * A chart of columns (one per element of its bar sets, at arguments 1, 2, 3...), named under the
 * plot, with values upwards; the vertical guideline stands on a column.
 */
public class BarChart extends Chart<NumericAxis, BarVisualSetContainer> {

	public BarChart(ChartEnvironmentSwt environment) {
		this(environment, new BarVisualSetContainer());
	}

	protected BarChart(ChartEnvironmentSwt environment, BarVisualSetContainer container) {
		super(environment, new NumericAxis(), new NumericAxis(), container, "");
	}

	@Override
	public NumericAxis getYAxis() {
		return (NumericAxis) yAxis;
	}

	@Override
	public void setVerticalGuideline(Double argument) {
		super.setVerticalGuideline(argument == null ? null : (double) Math.max(1, Math.round(argument)));
	}

	@Override
	protected void paintGrid(Plot plot) {
		paintVerticalAxis(plot, new Plot(plot.gc, new org.eclipse.swt.graphics.Rectangle(0, 0, 100000, 100000), 0, 1, 0, 1, null));
	}
}
