/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.charts;

import java.util.ArrayList;
import java.util.List;

import com.quanotec.visualsets.WaterfallVisualSet;

/** A waterfall chart: absolute columns from zero, delta columns (green up, red down) from the running total. */
public class HTMLBarChart extends HTMLChart<HTMLBarChart> {
	private final WaterfallVisualSet<?> bars;

	public HTMLBarChart(WaterfallVisualSet<?> bars) {
		this.bars = bars;
	}

	@Override
	protected double[] argumentRange() {
		return bars.getArgumentRange();
	}

	@Override
	protected double[] valueRange() {
		return bars.getValueRange();
	}

	@Override
	protected List<Object[]> argumentTicks() {
		List<Object[]> ticks = new ArrayList<>();
		for (int i = 0; i < bars.getElements().size(); i++) ticks.add(new Object[] { (double) i, label(i) });
		return ticks;
	}

	private String label(int i) {
		WaterfallVisualSet<Object> set = set();
		return set.label(set.getElements().get(i));
	}

	@SuppressWarnings("unchecked")
	private <T> WaterfallVisualSet<T> set() {
		return (WaterfallVisualSet<T>) bars;
	}

	@Override
	protected void plot(StringBuilder svg) {
		double[][] columns = bars.columns();
		double width = (sx(1) - sx(0)) * 0.6;
		for (int i = 0; i < columns.length; i++) {
			double top = sy(Math.max(columns[i][0], columns[i][1])), bottom = sy(Math.min(columns[i][0], columns[i][1]));
			WaterfallVisualSet<Object> set = set();
			String color = set.type(set.getElements().get(i)) == WaterfallVisualSet.ElementType.ABSOLUTE_VALUE ? "#4682b4"
					: columns[i][1] >= columns[i][0] ? "#6a994e" : "#f08080";
			svg.append("<rect x=\"" + f(sx(i) - width / 2) + "\" y=\"" + f(top) + "\" width=\"" + f(width) + "\" height=\"" + f(Math.max(1, bottom - top))
					+ "\" fill=\"" + color + "\"/>\n");
		}
	}
}
