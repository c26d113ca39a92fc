// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets;

import com.quanotec.utils.HistogramDataAggregator;
import com.quanotec.visualsets.types.IBarChartVisualSet;
import com.quanotec.visualsets.utils.Plot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The bins of a histogram aggregator as columns over their argument ranges, the height of each
 * column being its share of the total weight.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class HistogramVisualSet extends VisualSet<HistogramDataAggregator.Group, HistogramVisualSet>
		implements IBarChartVisualSet {
	private final HistogramDataAggregator<?, ?> aggregator;
	private Function<Object, Color> backgroundColor = c -> Color.GRAY;

	public HistogramVisualSet(String name, HistogramDataAggregator<?, ?> aggregator) {
		super(name, null);
		this.aggregator = aggregator;
		this.elements = () -> (List) aggregator.getGroups();
	}

	public HistogramVisualSet setBackgroundColor(Function<Object, Color> color) {
		backgroundColor = color;
		return this;
	}

	private static double weight(HistogramDataAggregator.Group group) {
		double sum = 0;
		for (Object w : group.weights().values())
			sum += (Double) w;
		return sum;
	}

	/** The share of the total weight in each bin. */
	public List<double[]> shares() {
		List<HistogramDataAggregator.Group> groups = getElements();
		double total = 0;
		for (HistogramDataAggregator.Group g : groups)
			total += weight(g);
		List<double[]> result = new ArrayList<>();
		for (HistogramDataAggregator.Group g : groups)
			result.add(new double[] { g.from(), g.to(), total == 0 ? 0 : weight(g) / total });
		return result;
	}

	@Override
	public List<String> getColumnNames() {
		List<String> result = new ArrayList<>();
		for (double[] s : shares())
			result.add(s[0] + " - " + s[1]);
		return result;
	}

	@Override
	public List<?> getCategories() {
		return aggregator.getCategories();
	}

	@Override
	public Color getCategoryColor(Object category) {
		return backgroundColor.apply(category);
	}

	@Override
	public String getCategoryText(Object category) {
		return String.valueOf(category);
	}

	@Override
	public Color getLegendColor() {
		return backgroundColor.apply(null);
	}

	@Override
	public double[] getArgumentRange() {
		List<double[]> s = shares();
		return s.isEmpty() ? null : new double[] { s.get(0)[0], s.get(s.size() - 1)[1] };
	}

	@Override
	public double[] getValueRange() {
		double max = 0;
		for (double[] s : shares())
			max = Math.max(max, s[2]);
		return new double[] { 0, max };
	}

	@Override
	protected void drawElements(Plot plot) {
		List<HistogramDataAggregator.Group> groups = getElements();
		List<double[]> shares = shares();
		for (int i = 0; i < shares.size(); i++) {
			double[] s = shares.get(i);
			int x1 = plot.x(s[0]), x2 = plot.x(s[1]), y = plot.y(s[2]), y0 = plot.y(0);
			if (plot.color(backgroundColor.apply(groups.get(i)), true))
				plot.gc.fillRectangle(x1 + 1, y, Math.max(1, x2 - x1 - 2), y0 - y);
			plot.gc.setAlpha(255);
			drawn(groups.get(i), x1, y, x2 - x1, y0 - y);
		}
	}
}
