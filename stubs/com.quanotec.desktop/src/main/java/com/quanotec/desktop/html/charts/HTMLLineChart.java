/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.quanotec.desktop.html.HTML;
import com.quanotec.visualsets.AbstractLineVisualSet;

/** A line with its points marked, over arguments labelled by the converter. */
public class HTMLLineChart extends HTMLChart<HTMLLineChart> {
	private final AbstractLineVisualSet<?, ?> line, points;
	private Function<Double, String> argumentText = v -> String.format("%.2f", v);

	public HTMLLineChart(AbstractLineVisualSet<?, ?> line, AbstractLineVisualSet<?, ?> points) {
		this.line = line;
		this.points = points;
	}

	public HTMLLineChart xAxisValueConverter(Function<Double, String> converter) {
		argumentText = converter;
		return this;
	}

	private double[] union(double[] a, double[] b) {
		return a == null ? b : b == null ? a : new double[] { Math.min(a[0], b[0]), Math.max(a[1], b[1]) };
	}

	@Override
	protected double[] argumentRange() {
		return union(line.getArgumentRange(), points.getArgumentRange());
	}

	@Override
	protected double[] valueRange() {
		return union(line.getValueRange(), points.getValueRange());
	}

	@Override
	protected List<Object[]> argumentTicks() {
		double[] range = argumentRange();
		List<Object[]> ticks = new ArrayList<>();
		for (int i = 0; i <= 4; i++) {
			double v = range[0] + (range[1] - range[0]) * i / 4;
			ticks.add(new Object[] { v, argumentText.apply(v) });
			if (range[1] == range[0]) break;
		}
		return ticks;
	}

	@Override
	protected void plot(StringBuilder svg) {
		String lineColor = line.getLegendColor() == null ? "#1e90ff" : HTML.color(line.getLegendColor());
		svg.append("<polyline fill=\"none\" stroke=\"" + lineColor + "\" stroke-width=\"2\" points=\""
				+ line.points().stream().map(p -> f(sx(p[0])) + "," + f(sy(p[1]))).collect(Collectors.joining(" ")) + "\"/>\n");
		String pointColor = points.getLegendColor() == null ? "black" : HTML.color(points.getLegendColor());
		for (double[] p : points.points())
			svg.append("<circle cx=\"" + f(sx(p[0])) + "\" cy=\"" + f(sy(p[1])) + "\" r=\"3\" fill=\"" + pointColor + "\"/>\n");
	}
}
