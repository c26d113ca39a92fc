// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A table of cells: each element is the cell at its column label and row label, with its
 * background colour and labels; columns and rows in the order of first appearance.
 */
public class HeatmapVisualSet<T> extends VisualSet<T, HeatmapVisualSet<T>> {
	private final Function<? super T, String> columnLabel, rowLabel;
	private Function<? super T, Color> backgroundColor = e -> Color.WHITE;
	private Supplier<Double> gridLinesGap = () -> 1.0;

	public HeatmapVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, String> columnLabel, Function<? super T, String> rowLabel) {
		super(name, elements);
		this.columnLabel = columnLabel;
		this.rowLabel = rowLabel;
	}

	public HeatmapVisualSet<T> setLabelText(LabelSide side, Function<? super T, String> text,
			Function<? super T, Double> size) {
		putLabel(side, text, size, null);
		return this;
	}

	public HeatmapVisualSet<T> setBackgroundColor(Function<? super T, Color> color) {
		backgroundColor = color;
		return this;
	}

	/** The gap in pixels between the cells. */
	public HeatmapVisualSet<T> setGridLinesGap(Supplier<Double> gap) {
		gridLinesGap = gap;
		return this;
	}

	public double getGridLinesGap() {
		return gridLinesGap.get();
	}

	public String columnLabel(T element) {
		return columnLabel.apply(element);
	}

	public String rowLabel(T element) {
		return rowLabel.apply(element);
	}

	public Color backgroundColor(T element) {
		return backgroundColor.apply(element);
	}

	/** The text of a label of a cell, or null if the side has none. */
	public String labelText(LabelSide side, T element) {
		Label<T> label = labels.get(side);
		return label == null ? null : label.text().apply(element);
	}

	public List<String> columns() {
		List<String> result = new ArrayList<>();
		getElements().stream().map(this::columnLabel).filter(c -> !result.contains(c)).forEach(result::add);
		return result;
	}

	public List<String> rows() {
		List<String> result = new ArrayList<>();
		getElements().stream().map(this::rowLabel).filter(r -> !result.contains(r)).forEach(result::add);
		return result;
	}

	@Override
	protected void drawElements(Plot plot) {
		List<String> columns = columns(), rows = rows();
		if (columns.isEmpty())
			return;
		int w = plot.area.width / columns.size(), h = plot.area.height / rows.size(), gap = (int) getGridLinesGap();
		for (T e : getElements()) {
			int x = plot.area.x + columns.indexOf(columnLabel(e)) * w, y = plot.area.y + rows.indexOf(rowLabel(e)) * h;
			plot.color(backgroundColor(e), true);
			plot.gc.fillRectangle(x + gap, y + gap, w - gap, h - gap);
			drawLabels(plot, e, x, y, w, h);
			drawn(e, x, y, w, h);
		}
	}
}
