// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.AbstractAxis;
import com.quanotec.charts.axes.NumericAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.LineVisualSetContainer;

import java.util.List;

/** A chart of lines over an argument axis; a set may be shown only for some lengths of the displayed range. */
@SuppressWarnings("rawtypes")
public abstract class AbstractLineChart<X extends AbstractAxis<?>> extends Chart<X, LineVisualSetContainer<VisualSet>> {

	protected AbstractLineChart(ChartEnvironmentSwt environment, X xAxis, String title) {
		super(environment, xAxis, new NumericAxis(), new LineVisualSetContainer<>(), title);
	}

	@Override
	public NumericAxis getYAxis() {
		return (NumericAxis) yAxis;
	}

	@Override
	protected List<VisualSet> shownSets(double rangeLength) {
		List<VisualSet> result = super.shownSets(rangeLength);
		if (!Double.isNaN(rangeLength))
			result.removeIf(vs -> !container.isShown(vs, rangeLength));
		return result;
	}
}
