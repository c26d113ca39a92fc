// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.function.Function;

/**
 * How a double result value is shown.
 */
public enum DoubleFormats implements Function<Double, String> {
	NO_DECIMALS("#,##0"),
	TWO_DECIMALS("#,##0.00"),
	PERCENT_TWO_DECIMALS("#,##0.00%"),
	PERCENT_TWO_DECIMALS_SIGN("+#,##0.00%;-#,##0.00%"),
	/** Thousands, millions and billions shortened: 1,234,567 is shown as 1.23M. */
	KMB("#,##0.##");

	private final String pattern;

	DoubleFormats(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public String apply(Double value) {
		if (value == null || !Double.isFinite(value)) return String.valueOf(value);
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		if (this != KMB) return format.format(value);
		double abs = Math.abs(value);
		if (abs >= 1e9) return format.format(value / 1e9) + "B";
		if (abs >= 1e6) return format.format(value / 1e6) + "M";
		if (abs >= 1e3) return format.format(value / 1e3) + "K";
		return format.format(value);
	}
}
