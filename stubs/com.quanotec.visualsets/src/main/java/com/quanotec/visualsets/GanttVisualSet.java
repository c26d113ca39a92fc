// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Elements drawn as boxes in a row of a Gantt chart, from their begin to their end argument, with
 * their colours, border, height (a fraction of the row) and labels. The setters return the type
 * the caller expects (this set, as a GanttVisualSet or as a subclass).
 */
@SuppressWarnings("unchecked")
public abstract class GanttVisualSet<E> extends VisualSet<E, GanttVisualSet<E>> implements IGanttChartVisualSet {
	protected final GanttChartRow row;
	protected final Function<? super E, Double> begin, end;
	protected Function<? super E, Color> backgroundColor = e -> Color.LIGHT_GRAY;
	protected Function<? super E, Color> borderColor = e -> null;
	protected Function<? super E, Double> borderWidth = e -> 1.0;
	protected Function<? super E, Double> rowHeightFraction = e -> 0.8;

	protected GanttVisualSet(String name, GanttChartRow row, Supplier<? extends Collection<? extends E>> elements,
			Function<? super E, Double> begin, Function<? super E, Double> end) {
		super(name, elements);
		this.row = row;
		this.begin = begin;
		this.end = end;
	}

	public <S extends GanttVisualSet<E>> S setBackgroundColor(Function<? super E, Color> color) {
		backgroundColor = color;
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S setBorderColor(Function<? super E, Color> color) {
		borderColor = color;
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S setBorderWidth(Function<? super E, Double> width) {
		borderWidth = width;
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S setRowHeightFraction(Function<? super E, Double> fraction) {
		rowHeightFraction = fraction;
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S setLabelText(LabelSide side, Function<? super E, String> text,
			Function<? super E, Double> size) {
		putLabel(side, text, size, null);
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S setLabelText(LabelSide side, Function<? super E, String> text,
			Function<? super E, Double> size, Function<? super E, Color> color) {
		putLabel(side, text, size, color);
		return (S) this;
	}

	public <S extends GanttVisualSet<E>> S addLabel(LabelSide side, Function<? super E, String> text) {
		putLabel(side, text, null, null);
		return (S) this;
	}

	public GanttChartRow getRow() {
		return row;
	}

	@Override
	public List<GanttChartRow> getRows() {
		return List.of(row);
	}

	@Override
	public List<?> getContents() {
		return getElements();
	}

	@Override
	public Color getLegendColor() {
		List<E> list = getElements();
		return list.isEmpty() ? null : backgroundColor.apply(list.get(0));
	}

	@Override
	public double[] getArgumentRange() {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (E e : getElements()) {
			min = Math.min(min, begin.apply(e));
			max = Math.max(max, end.apply(e));
		}
		return min <= max ? new double[] { min, max } : null;
	}

	@Override
	protected void drawElements(Plot plot) {
		int[] band = plot.row(row);
		if (band == null)
			return;
		for (E e : getElements()) {
			double b = begin.apply(e), en = end.apply(e);
			if (en < plot.xMin || b > plot.xMax)
				continue;
			int x1 = Math.max(plot.x(b), plot.area.x - 1), x2 = Math.min(plot.x(en), plot.area.x + plot.area.width + 1);
			int h = (int) Math.round(band[1] * rowHeightFraction.apply(e)), y = band[0] + (band[1] - h) / 2;
			int w = Math.max(1, x2 - x1);
			if (plot.color(backgroundColor.apply(e), true))
				plot.gc.fillRectangle(x1, y, w, h);
			if (plot.color(borderColor.apply(e), false)) {
				plot.gc.setLineWidth((int) Math.max(1, Math.round(borderWidth.apply(e))));
				plot.gc.drawRectangle(x1, y, w, h);
			}
			plot.gc.setAlpha(255);
			drawLabels(plot, e, x1, y, w, h);
			drawn(e, x1, y, w, h);
		}
	}
}
