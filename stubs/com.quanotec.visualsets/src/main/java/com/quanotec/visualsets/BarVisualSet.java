// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.types.IBarChartVisualSet;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A bar chart's data: one column per element (at arguments 1, 2, 3...), each stacked from the
 * values of the categories in their order; the categories have the colours and legend texts.
 */
public class BarVisualSet<T, C> extends VisualSet<T, BarVisualSet<T, C>> implements IBarChartVisualSet {
	private record BarLabel<T, C>(BiFunction<? super T, ? super C, String> text,
			BiFunction<? super T, ? super C, Double> size, BiFunction<? super T, ? super C, Color> color) {
	}

	private final BiFunction<? super T, ? super C, Double> value;
	private final List<C> categories;
	private Function<? super C, Color> backgroundColor = c -> Color.GRAY;
	private Function<? super C, String> legendLabelText = String::valueOf;
	private Function<? super T, String> elementText = String::valueOf;
	private final Map<LabelSide, BarLabel<T, C>> barLabels = new EnumMap<>(LabelSide.class);
	private double columnWidthFraction = 0.6;

	public BarVisualSet(String name, Supplier<? extends List<? extends T>> elements,
			BiFunction<? super T, ? super C, Double> value, List<C> categories) {
		super(name, elements);
		this.value = value;
		this.categories = categories;
	}

	public BarVisualSet<T, C> setBackgroundColor(Function<? super C, Color> color) {
		backgroundColor = color;
		return this;
	}

	public BarVisualSet<T, C> setLegendLabelText(Function<? super C, String> text) {
		legendLabelText = text;
		return this;
	}

	/** The text under each column. */
	public BarVisualSet<T, C> setElementText(Function<? super T, String> text) {
		elementText = text;
		return this;
	}

	public BarVisualSet<T, C> setBarLabelText(Function<? super T, String> text) {
		return setElementText(text);
	}

	public BarVisualSet<T, C> setLabelText(LabelSide side, BiFunction<? super T, ? super C, String> text,
			BiFunction<? super T, ? super C, Double> size, BiFunction<? super T, ? super C, Color> color) {
		barLabels.put(side, new BarLabel<>(text, size, color));
		return this;
	}

	public BarVisualSet<T, C> setColumnWidthFraction(double fraction) {
		columnWidthFraction = fraction;
		return this;
	}

	@Override
	public List<String> getColumnNames() {
		List<String> result = new ArrayList<>();
		for (T e : getElements())
			result.add(elementText.apply(e));
		return result;
	}

	@Override
	public List<?> getCategories() {
		return categories;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Color getCategoryColor(Object category) {
		return backgroundColor.apply((C) category);
	}

	@Override
	@SuppressWarnings("unchecked")
	public String getCategoryText(Object category) {
		return legendLabelText.apply((C) category);
	}

	@Override
	public double[] getArgumentRange() {
		return new double[] { 0.5, Math.max(1.5, getElements().size() + 0.5) };
	}

	@Override
	public double[] getValueRange() {
		double max = 0;
		for (T e : getElements()) {
			double sum = 0;
			for (C c : categories)
				sum += Math.max(0, value(e, c));
			max = Math.max(max, sum);
		}
		return new double[] { 0, max };
	}

	/** The legend text and value of each category of a column (1, 2, 3...), a line each. */
	public String valuesText(int column, Function<Double, String> format) {
		List<T> list = getElements();
		StringBuilder text = new StringBuilder();
		if (column >= 1 && column <= list.size())
			for (C c : categories)
				text.append('\n').append(legendLabelText.apply(c)).append(": ").append(format.apply(value(list.get(column - 1), c)));
		return text.toString();
	}

	private double value(T e, C c) {
		Double v = value.apply(e, c);
		return v == null || !Double.isFinite(v) ? 0 : v;
	}

	@Override
	protected void drawElements(Plot plot) {
		List<T> list = getElements();
		for (int i = 0; i < list.size(); i++) {
			T e = list.get(i);
			int x1 = plot.x(i + 1 - columnWidthFraction / 2), x2 = plot.x(i + 1 + columnWidthFraction / 2);
			double bottom = 0;
			for (C c : categories) {
				double v = Math.max(0, value(e, c));
				if (v == 0)
					continue;
				int y1 = plot.y(bottom + v), y2 = plot.y(bottom);
				if (plot.color(backgroundColor.apply(c), true))
					plot.gc.fillRectangle(x1, y1, x2 - x1, y2 - y1);
				plot.gc.setAlpha(255);
				for (Map.Entry<LabelSide, BarLabel<T, C>> l : barLabels.entrySet())
					plot.label(l.getValue().text().apply(e, c), l.getKey(), x1, y1, x2 - x1, y2 - y1,
							l.getValue().size() == null ? 9 : l.getValue().size().apply(e, c),
							l.getValue().color() == null ? Color.BLACK : l.getValue().color().apply(e, c));
				bottom += v;
			}
			drawn(e, x1, plot.y(bottom), x2 - x1, plot.y(0) - plot.y(bottom));
			plot.label(elementText.apply(e), LabelSide.TOP_CENTER, x1 - 20, plot.area.y + plot.area.height + 2,
					x2 - x1 + 40, 16, 9, Color.BLACK);
		}
	}
}
