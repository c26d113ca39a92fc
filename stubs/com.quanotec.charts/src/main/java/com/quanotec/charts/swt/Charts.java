// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.swt;

import com.quanotec.charts.BarChart;
import com.quanotec.charts.Chart;
import com.quanotec.charts.HistogramChart;
import com.quanotec.charts.NumericLineChart;
import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.TimeLineChart;
import com.quanotec.desktop.utils.MessageManager;

import java.time.temporal.ChronoUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Composite;

/** Makes charts in SWT composites, and keeps charts in step through the program's messages. */
public class Charts {

	public static TimeLineChart line(Composite parent, ChronoUnit timeUnit) {
		return new TimeLineChart(new ChartEnvironmentSwt(parent), timeUnit);
	}

	public static NumericLineChart lineNumeric(Composite parent) {
		return new NumericLineChart(new ChartEnvironmentSwt(parent));
	}

	public static TimeGanttChart gantt(Composite parent, ChronoUnit timeUnit) {
		return new TimeGanttChart(new ChartEnvironmentSwt(parent), timeUnit);
	}

	public static BarChart bar(Composite parent) {
		return new BarChart(new ChartEnvironmentSwt(parent));
	}

	public static HistogramChart histogram(Composite parent) {
		return new HistogramChart(new ChartEnvironmentSwt(parent));
	}

	/**
	 * While sync says so, a change of the chart's displayed range is sent under adjustTopic and a
	 * change of its vertical guideline under setGuidelineTopic or hideGuidelineTopic; the same
	 * messages from other charts move this one (and call onPeriodChange). A chart that is not
	 * made yet (null), as a view's chart before the view is shown, is left out.
	 */
	public static void syncCharts(Chart<?, ?> chart, MessageManager messageManager, BooleanSupplier sync,
			BiConsumer<Double, Double> onPeriodChange, String adjustTopic, String setGuidelineTopic,
			String hideGuidelineTopic) {
		if (chart == null)
			return;
		boolean[] applying = { false };
		chart.getXAxis().addDisplayedRangeChangeHandler((begin, end) -> {
			if (!applying[0] && sync.getAsBoolean())
				messageManager.send(adjustTopic, new Object[] { chart, begin, end });
		});
		chart.addVerticalGuidelineChangeHandler((visible, argument) -> {
			if (!applying[0] && sync.getAsBoolean())
				messageManager.send(visible ? setGuidelineTopic : hideGuidelineTopic, new Object[] { chart, argument });
		});
		messageManager.<Object>subscribe(adjustTopic, data -> {
			if (data instanceof Object[] d && d[0] != chart && sync.getAsBoolean() && !chart.isDisposed()) {
				applying[0] = true;
				try {
					chart.getXAxis().setDisplayedRange((Double) d[1], (Double) d[2]);
					if (onPeriodChange != null)
						onPeriodChange.accept((Double) d[1], (Double) d[2]);
				} finally {
					applying[0] = false;
				}
				chart.redraw();
			}
		});
		messageManager.<Object>subscribe(setGuidelineTopic, data -> applyGuideline(chart, sync, applying, data, true));
		messageManager.<Object>subscribe(hideGuidelineTopic, data -> applyGuideline(chart, sync, applying, data, false));
	}

	private static void applyGuideline(Chart<?, ?> chart, BooleanSupplier sync, boolean[] applying, Object data,
			boolean visible) {
		if (data instanceof Object[] d && d[0] != chart && sync.getAsBoolean() && !chart.isDisposed()) {
			applying[0] = true;
			try {
				chart.setVerticalGuideline(visible ? (Double) d[1] : null);
			} finally {
				applying[0] = false;
			}
		}
	}
}
