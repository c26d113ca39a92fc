// Stand-in for the chart data library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.visualsets.utils;

import com.quanotec.visualsets.VisualSet;

/** A change of how a visual set shows in the legend. */
public class VisibilityChangeData {
	private final VisualSet<?, ?> visualSet;
	private final LegendItemState legendItemState;

	public VisibilityChangeData(VisualSet<?, ?> visualSet, LegendItemState legendItemState) {
		this.visualSet = visualSet;
		this.legendItemState = legendItemState;
	}

	public VisualSet<?, ?> getVisualSet() {
		return visualSet;
	}

	public LegendItemState getLegendItemState() {
		return legendItemState;
	}
}
