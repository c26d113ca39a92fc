// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The modification made for one value of a numeric variation axis.
 */
public interface NumericVariationModification extends VariationModification {
	double value();

	@Override
	default String valueString() {
		return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value());
	}
}
