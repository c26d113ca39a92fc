// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.swt;

import com.quanotec.charts.BarChart;
import com.quanotec.charts.Chart;
import com.quanotec.charts.HistogramChart;
import com.quanotec.charts.NumericLineChart;
import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.TimeLineChart;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.temporal.ChronoUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
	 * messages from other charts move this one (and call onPeriodChange). The message manager is
	 * any object with send(String, Object) and subscribe(String, handler of one argument).
	 */
	public static void syncCharts(Chart<?, ?> chart, Object messageManager, BooleanSupplier sync,
			BiConsumer<Double, Double> onPeriodChange, String adjustTopic, String setGuidelineTopic,
			String hideGuidelineTopic) {
		boolean[] applying = { false };
		chart.getXAxis().addDisplayedRangeChangeHandler((begin, end) -> {
			if (!applying[0] && sync.getAsBoolean())
				send(messageManager, adjustTopic, new Object[] { chart, begin, end });
		});
		chart.addVerticalGuidelineChangeHandler((visible, argument) -> {
			if (!applying[0] && sync.getAsBoolean())
				send(messageManager, visible ? setGuidelineTopic : hideGuidelineTopic, new Object[] { chart, argument });
		});
		subscribe(messageManager, adjustTopic, data -> {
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
		subscribe(messageManager, setGuidelineTopic, data -> applyGuideline(chart, sync, applying, data, true));
		subscribe(messageManager, hideGuidelineTopic, data -> applyGuideline(chart, sync, applying, data, false));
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

	private static void send(Object messageManager, String topic, Object data) {
		try {
			for (Method m : messageManager.getClass().getMethods())
				if (m.getName().equals("send") && m.getParameterCount() == 2 && m.getParameterTypes()[0] == String.class) {
					m.invoke(messageManager, topic, data);
					return;
				}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Subscribes a handler through subscribe(String, functional interface). */
	private static void subscribe(Object messageManager, String topic, Consumer<Object> handler) {
		try {
			for (Method m : messageManager.getClass().getMethods()) {
				if (!m.getName().equals("subscribe") || m.getParameterCount() != 2 || m.getParameterTypes()[0] != String.class
						|| !m.getParameterTypes()[1].isInterface())
					continue;
				Class<?> type = m.getParameterTypes()[1];
				Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
						(proxy, method, args) -> {
							if (Modifier.isAbstract(method.getModifiers())) {
								handler.accept(args == null || args.length == 0 ? null : args[0]);
								return null;
							}
							if (method.getName().equals("equals"))
								return proxy == args[0];
							if (method.getName().equals("hashCode"))
								return System.identityHashCode(proxy);
							return method.getName().equals("toString") ? "chart sync " + topic : null;
						});
				m.invoke(messageManager, topic, listener);
				return;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
