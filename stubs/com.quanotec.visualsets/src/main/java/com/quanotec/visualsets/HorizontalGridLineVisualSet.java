// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.Plot;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

/** Horizontal lines across the plot at the values of the elements. */
public class HorizontalGridLineVisualSet<T> extends AbstractGridLineVisualSet<T, HorizontalGridLineVisualSet<T>> {

	public HorizontalGridLineVisualSet(String name, Supplier<? extends Collection<? extends T>> elements,
			Function<? super T, Double> value) {
		super(name, elements, value);
	}

	@Override
	public double[] getValueRange() {
		double[] r = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (T e : getElements()) {
			r[0] = Math.min(r[0], value.apply(e));
			r[1] = Math.max(r[1], value.apply(e));
		}
		return r[0] <= r[1] ? r : null;
	}

	@Override
	protected void drawElements(Plot plot) {
		for (T e : getElements()) {
			int y = plot.y(value.apply(e));
			if (plot.color(lineColor.apply(e), false)) {
				plot.gc.setLineWidth((int) Math.max(1, Math.round(lineWidth.apply(e))));
				plot.gc.drawLine(plot.area.x, y, plot.area.x + plot.area.width, y);
			}
			if (labelText != null) {
				boolean above = labelSide.apply(e) == GridLineLabelSide.ABOVE;
				LabelSide side = switch (labelPosition.apply(e)) {
				case BEGIN -> above ? LabelSide.BOTTOM_LEFT : LabelSide.TOP_LEFT;
				case MIDDLE -> above ? LabelSide.BOTTOM_CENTER : LabelSide.TOP_CENTER;
				case END -> above ? LabelSide.BOTTOM_RIGHT : LabelSide.TOP_RIGHT;
				};
				int h = (int) (labelSize.apply(e) * 2);
				plot.label(labelText.apply(e), side, plot.area.x, above ? y - h : y, plot.area.width, h,
						labelSize.apply(e), labelColor.apply(e));
			}
			drawn(e, plot.area.x, y - 2, plot.area.width, 4);
		}
	}
}
