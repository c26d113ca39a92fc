// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

/** A change of how a visual set shows in the legend. */
public class VisibilityChangeData {
	private final LegendItemState legendItemState;

	public VisibilityChangeData(LegendItemState legendItemState) {
		this.legendItemState = legendItemState;
	}

	public LegendItemState getLegendItemState() {
		return legendItemState;
	}
}
