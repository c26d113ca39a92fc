/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html.charts;

import java.util.List;
import java.util.Locale;

import com.quanotec.desktop.html.HTML;
import com.quanotec.desktop.html.HTMLConvertable;

/** A chart drawn as SVG in the page: a title, a value axis on the left and the arguments below. */
public abstract class HTMLChart<S extends HTMLChart<S>> implements HTMLConvertable {
	static final int WIDTH = 720, HEIGHT = 360, LEFT = 80, RIGHT = 20, TOP = 30, BOTTOM = 70;
	private String title = "";
	private int valueDecimals = 2;
	private double[] x, y;

	@SuppressWarnings("unchecked")
	public S title(String title) {
		this.title = title;
		return (S) this;
	}

	@SuppressWarnings("unchecked")
	public S yAxisLabelsDecimalSigns(int decimals) {
		valueDecimals = decimals;
		return (S) this;
	}

	/** The ranges of the arguments and of the values drawn; null when there is nothing. */
	protected abstract double[] argumentRange();

	protected abstract double[] valueRange();

	/** The arguments marked on the axis, with their labels. */
	protected abstract List<Object[]> argumentTicks();

	protected abstract void plot(StringBuilder svg);

	protected double sx(double argument) {
		return LEFT + (x[1] == x[0] ? 0.5 : (argument - x[0]) / (x[1] - x[0])) * (WIDTH - LEFT - RIGHT);
	}

	protected double sy(double value) {
		return HEIGHT - BOTTOM - (y[1] == y[0] ? 0.5 : (value - y[0]) / (y[1] - y[0])) * (HEIGHT - TOP - BOTTOM);
	}

	protected static String f(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	@Override
	public String html() {
		StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + WIDTH + "\" height=\"" + HEIGHT
				+ "\" font-family=\"sans-serif\" font-size=\"11\">\n<text x=\"" + WIDTH / 2 + "\" y=\"16\" text-anchor=\"middle\" font-size=\"14\">"
				+ HTML.escape(title) + "</text>\n");
		x = argumentRange();
		y = valueRange();
		if (x != null && y != null) {
			svg.append("<line x1=\"" + LEFT + "\" y1=\"" + (HEIGHT - BOTTOM) + "\" x2=\"" + (WIDTH - RIGHT) + "\" y2=\"" + (HEIGHT - BOTTOM)
					+ "\" stroke=\"black\"/><line x1=\"" + LEFT + "\" y1=\"" + TOP + "\" x2=\"" + LEFT + "\" y2=\"" + (HEIGHT - BOTTOM) + "\" stroke=\"black\"/>\n");
			for (int i = 0; i <= 4; i++) {
				double v = y[0] + (y[1] - y[0]) * i / 4;
				svg.append("<text x=\"" + (LEFT - 4) + "\" y=\"" + f(sy(v) + 4) + "\" text-anchor=\"end\">"
						+ String.format("%." + Math.max(0, valueDecimals) + "f", v) + "</text>\n");
			}
			for (Object[] tick : argumentTicks())
				svg.append("<text transform=\"translate(" + f(sx((Double) tick[0])) + " " + (HEIGHT - BOTTOM + 14) + ") rotate(20)\">"
						+ HTML.escape(tick[1]) + "</text>\n");
			plot(svg);
		}
		return svg.append("</svg>\n").toString();
	}
}
