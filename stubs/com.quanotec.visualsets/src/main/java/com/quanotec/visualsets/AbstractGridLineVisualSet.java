// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.types.IBarChartVisualSet;

import java.awt.Color;
import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** Elements drawn as grid lines at their values, each with its colour, width and label. */
public abstract class AbstractGridLineVisualSet<T, S extends AbstractGridLineVisualSet<T, S>> extends VisualSet<T, S>
		implements IBarChartVisualSet {

	/** Where along the line its label sits. */
	public enum GridLineLabelPosition { BEGIN, MIDDLE, END }

	/** On which side of the line its label sits. */
	public enum GridLineLabelSide { ABOVE, BELOW }

	protected final Function<? super T, Double> value;
	protected Function<? super T, Color> lineColor = e -> Color.GRAY;
	protected Function<? super T, Double> lineWidth = e -> 1.0;
	protected Function<? super T, String> labelText;
	protected Function<? super T, Double> labelSize = e -> 9.0;
	protected Function<? super T, Color> labelColor = e -> Color.BLACK;
	protected Function<? super T, GridLineLabelPosition> labelPosition = e -> GridLineLabelPosition.BEGIN;
	protected Function<? super T, GridLineLabelSide> labelSide = e -> GridLineLabelSide.ABOVE;

	protected AbstractGridLineVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> value) {
		super(name, elements);
		this.value = value;
	}

	public S setLineColor(Function<? super T, Color> color) {
		lineColor = color;
		return self();
	}

	public S setLineWidth(Function<? super T, Double> width) {
		lineWidth = width;
		return self();
	}

	public S setLabelText(Function<? super T, String> text, Function<? super T, Double> size,
			Function<? super T, Color> color, Function<? super T, GridLineLabelPosition> position,
			Function<? super T, GridLineLabelSide> side) {
		labelText = text;
		labelSize = size;
		labelColor = color;
		labelPosition = position;
		labelSide = side;
		return self();
	}

	@Override
	public Color getLegendColor() {
		return getElements().isEmpty() ? null : lineColor.apply(getElements().get(0));
	}
}
