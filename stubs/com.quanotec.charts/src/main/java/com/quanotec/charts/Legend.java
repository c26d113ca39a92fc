// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts;

import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.utils.LegendItemState;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The legend of a chart: an item per visual set (per category for bar charts). A click on an
 * item moves its set to the next state that is enabled: visible, shadowed, hidden.
 */
public class Legend {
	private final Chart<?, ?> chart;
	boolean visible = true, shadowedEnabled = true, hiddenEnabled = true;
	Function<Double, String> valuesFormat;
	Predicate<Object> visibilityRule = c -> true;

	Legend(Chart<?, ?> chart) {
		this.chart = chart;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		chart.redraw();
	}

	public void setShadowedLegendItemStateEnabled(boolean enabled) {
		shadowedEnabled = enabled;
	}

	public void setHiddenLegendItemStateEnabled(boolean enabled) {
		hiddenEnabled = enabled;
	}

	/** The format of the values shown at the vertical guideline. */
	public void setLegendValuesFormat(Function<Double, String> format) {
		valuesFormat = format;
	}

	/** Which categories of a bar chart have a legend item. */
	public void setLegendItemVisibilityRule(Predicate<Object> rule) {
		visibilityRule = rule;
	}

	public LegendItemState getLegendItemState(VisualSet<?, ?> visualSet) {
		return visualSet.getLegendItemState();
	}

	public void setLegendItemState(VisualSet<?, ?> visualSet, LegendItemState state) {
		visualSet.setLegendItemState(state);
		chart.redraw();
	}

	/** The state after a click on the item of a set in this state. */
	LegendItemState next(LegendItemState state) {
		LegendItemState[] order = LegendItemState.values();
		for (int i = 1; i <= order.length; i++) {
			LegendItemState candidate = order[(state.ordinal() + i) % order.length];
			if (candidate == LegendItemState.VISIBLE || candidate == LegendItemState.SHADOWED && shadowedEnabled
					|| candidate == LegendItemState.HIDDEN && hiddenEnabled)
				return candidate;
		}
		return state;
	}
}
