/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import org.apache.commons.math3.distribution.RealDistribution;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Page;

/** A text field for a distribution attribute, e.g. "Normal(10, 2)" or a plain number. */
public class EmfRealDistributionSectionBuilder<T> extends EmfTextSectionBuilder<T, RealDistribution> {
	public EmfRealDistributionSectionBuilder(Page<?> page) {
		super(page, ValidationStrategies.realDistribution());
	}
}
