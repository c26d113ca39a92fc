// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** Elements drawn as bands over the whole height of the plot, from their begin to their end argument. */
public class RegionVisualSet<T> extends VisualSet<T, RegionVisualSet<T>> {
	private final Function<? super T, Double> begin, end;
	private Function<? super T, Color> backgroundColor = e -> new Color(255, 255, 200, 128);

	public RegionVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> begin, Function<? super T, Double> end) {
		super(name, elements);
		this.begin = begin;
		this.end = end;
	}

	public RegionVisualSet<T> setBackgroundColor(Function<? super T, Color> color) {
		backgroundColor = color;
		return this;
	}

	public RegionVisualSet<T> setLabelText(LabelSide side, Function<? super T, String> text,
			Function<? super T, Double> size, Function<? super T, Color> color) {
		putLabel(side, text, size, color);
		return this;
	}

	@Override
	public Color getLegendColor() {
		return getElements().isEmpty() ? null : backgroundColor.apply(getElements().get(0));
	}

	@Override
	protected void drawElements(Plot plot) {
		for (T e : getElements()) {
			double b = begin.apply(e), en = end.apply(e);
			if (en < plot.xMin || b > plot.xMax)
				continue;
			int x1 = Math.max(plot.x(b), plot.area.x), x2 = Math.min(plot.x(en), plot.area.x + plot.area.width);
			if (plot.color(backgroundColor.apply(e), true))
				plot.gc.fillRectangle(x1, plot.area.y, Math.max(1, x2 - x1), plot.area.height);
			plot.gc.setAlpha(255);
			drawLabels(plot, e, x1, plot.area.y, x2 - x1, plot.area.height);
			drawn(e, x1, plot.area.y, x2 - x1, plot.area.height);
		}
	}
}
