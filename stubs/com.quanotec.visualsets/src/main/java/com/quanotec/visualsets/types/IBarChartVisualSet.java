// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.types;

import java.util.List;

/** A visual set that a bar chart draws: columns stacked by category, or lines over them. */
public interface IBarChartVisualSet {
	/** The names of the columns, from left to right. */
	default List<String> getColumnNames() {
		return List.of();
	}

	/** The categories the columns are stacked from, for the legend. */
	default List<?> getCategories() {
		return List.of();
	}

	default java.awt.Color getCategoryColor(Object category) {
		return null;
	}

	default String getCategoryText(Object category) {
		return String.valueOf(category);
	}
}
