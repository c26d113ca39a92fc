// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects weighted values per category (and optionally the element each value came from) and
 * groups them into histogram bins.
 */
public abstract class HistogramDataAggregator<C, E> {

	/** One collected value. */
	public record Value<C, E>(double value, C category, double weight, E element) {
	}

	/** One bin [from, to) with the summed weight per category and the elements that fell in it. */
	public record Group<C, E>(double from, double to, Map<C, Double> weights, List<E> elements) {
	}

	protected final List<C> categories;
	protected final List<Value<C, E>> values = new ArrayList<>();

	protected HistogramDataAggregator(List<C> categories) {
		this.categories = List.copyOf(categories);
	}

	public void addValue(double value, C category, double weight) {
		addValue(value, category, weight, null);
	}

	public void addValue(double value, C category, double weight, E element) {
		values.add(new Value<>(value, category, weight, element));
	}

	/** The mean of the collected values weighted by their weights, 0 when nothing was collected. */
	public double getAverage() {
		double sum = 0, weights = 0;
		for (Value<C, E> v : values) {
			sum += v.value() * v.weight();
			weights += v.weight();
		}
		return Utils.zidz(sum, weights);
	}

	public List<C> getCategories() {
		return categories;
	}

	/** The bin bounds, in increasing order: n + 1 bounds for n bins. */
	protected abstract double[] bounds();

	public List<Group<C, E>> getGroups() {
		double[] bounds = bounds();
		List<Group<C, E>> groups = new ArrayList<>();
		for (int i = 0; i + 1 < bounds.length; i++) {
			Map<C, Double> weights = new LinkedHashMap<>();
			categories.forEach(c -> weights.put(c, 0.0));
			groups.add(new Group<>(bounds[i], bounds[i + 1], weights, new ArrayList<>()));
		}
		for (Value<C, E> v : values) {
			int i = groups.size() - 1;
			while (i > 0 && v.value() < bounds[i]) {
				i--;
			}
			if (i >= 0) {
				Group<C, E> g = groups.get(i);
				g.weights().merge(v.category(), v.weight(), Double::sum);
				if (v.element() != null) {
					g.elements().add(v.element());
				}
			}
		}
		return groups;
	}
}
