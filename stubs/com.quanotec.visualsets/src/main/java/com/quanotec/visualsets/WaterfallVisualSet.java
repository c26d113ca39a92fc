// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;

/**
 * A waterfall: columns that are either absolute values (drawn from zero) or changes (drawn from
 * the running total to the running total plus the change, green up and red down).
 */
public class WaterfallVisualSet<T> extends VisualSet<T, WaterfallVisualSet<T>> {

	public enum ElementType { ABSOLUTE_VALUE, DELTA }

	private final Function<? super T, Double> value;
	private final Function<? super T, String> label;
	private final Function<? super T, ElementType> type;

	public WaterfallVisualSet(String name, List<T> elements, Function<? super T, Double> value,
			Function<? super T, String> label, Function<? super T, ElementType> type) {
		super(name, () -> elements);
		this.value = value;
		this.label = label;
		this.type = type;
	}

	public double value(T element) {
		return value.apply(element);
	}

	public String label(T element) {
		return label.apply(element);
	}

	public ElementType type(T element) {
		return type.apply(element);
	}

	/** For each element: the bottom and the top of its column. */
	public double[][] columns() {
		List<T> list = getElements();
		double[][] result = new double[list.size()][];
		double total = 0;
		for (int i = 0; i < list.size(); i++) {
			T e = list.get(i);
			double v = value(e);
			if (type(e) == ElementType.DELTA) {
				result[i] = new double[] { total, total + v };
				total += v;
			} else {
				result[i] = new double[] { 0, v };
				total = v;
			}
		}
		return result;
	}

	@Override
	public double[] getArgumentRange() {
		return new double[] { -0.5, Math.max(0.5, getElements().size() - 0.5) };
	}

	@Override
	public double[] getValueRange() {
		double min = 0, max = 0;
		for (double[] c : columns()) {
			min = Math.min(min, Math.min(c[0], c[1]));
			max = Math.max(max, Math.max(c[0], c[1]));
		}
		return new double[] { min, max };
	}

	@Override
	protected void drawElements(Plot plot) {
		List<T> list = getElements();
		double[][] columns = columns();
		for (int i = 0; i < list.size(); i++) {
			double[] c = columns[i];
			Color color = type(list.get(i)) != ElementType.DELTA ? Color.GRAY : c[1] >= c[0] ? Color.GREEN.darker() : Color.RED;
			int x1 = plot.x(i - 0.35), x2 = plot.x(i + 0.35), y1 = plot.y(Math.max(c[0], c[1])), y2 = plot.y(Math.min(c[0], c[1]));
			plot.color(color, true);
			plot.gc.fillRectangle(x1, y1, x2 - x1, Math.max(1, y2 - y1));
			plot.gc.setAlpha(255);
			plot.label(label(list.get(i)), com.quanotec.visualsets.utils.LabelSide.TOP_CENTER, x1 - 20,
					plot.area.y + plot.area.height + 2, x2 - x1 + 40, 16, 9, Color.BLACK);
			drawn(list.get(i), x1, y1, x2 - x1, y2 - y1);
		}
	}
}
