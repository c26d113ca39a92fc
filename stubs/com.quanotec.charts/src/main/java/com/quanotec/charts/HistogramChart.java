// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.charts.axes.NumericAxis;
import com.quanotec.charts.swt.ChartEnvironmentSwt;
import com.quanotec.visualsets.HistogramVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.BarVisualSetContainer;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.List;

/**
 * A histogram: the bins of its histogram sets as columns over the argument axis, with the
 * cumulative share (0 at the bottom of the plot, 1 at its top) drawn as a line over them.
 */
@SuppressWarnings("rawtypes")
public class HistogramChart extends Chart<NumericAxis, BarVisualSetContainer> {
	private boolean cdfLineVisible, cdfLabelsVisible;

	public HistogramChart(ChartEnvironmentSwt environment) {
		super(environment, new NumericAxis(), new NumericAxis(), new BarVisualSetContainer(), "");
	}

	@Override
	public NumericAxis getYAxis() {
		return (NumericAxis) yAxis;
	}

	public void setCDFLineVisible(boolean visible) {
		cdfLineVisible = visible;
	}

	public void setCDFLabelsVisible(boolean visible) {
		cdfLabelsVisible = visible;
	}

	@Override
	protected void paintOver(Plot plot, List<VisualSet> sets) {
		if (!cdfLineVisible && !cdfLabelsVisible)
			return;
		for (VisualSet vs : sets) {
			if (!(vs instanceof HistogramVisualSet histogram))
				continue;
			double total = 0;
			int bottom = plot.area.y + plot.area.height, previousX = -1, previousY = bottom;
			for (double[] share : histogram.shares()) {
				total += share[2];
				int x = plot.x(share[1]), y = bottom - (int) Math.round(Math.min(1, total) * plot.area.height);
				if (previousX < 0)
					previousX = plot.x(share[0]);
				plot.color(Color.DARK_GRAY, false);
				plot.gc.setLineWidth(2);
				if (cdfLineVisible)
					plot.gc.drawLine(previousX, previousY, x, y);
				if (cdfLabelsVisible)
					plot.label(Math.round(total * 100) + "%", LabelSide.BOTTOM_CENTER, x - 20, y - 16, 40, 16, 8, Color.DARK_GRAY);
				previousX = x;
				previousY = y;
			}
		}
	}
}
