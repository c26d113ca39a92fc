/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.studies;

import java.util.function.Function;

import com.quanotec.core.statistics.DistributionStatistics;

/** Text forms of distribution statistics. */
public final class DistributionStatisticsFormatters {
	private DistributionStatisticsFormatters() {
	}

	/** "min – max" (one value when they are equal); empty text when there are no values. */
	public static String range(Function<Double, String> format, DistributionStatistics statistics) {
		if (statistics.isEmpty()) return "";
		String min = format.apply(statistics.min()), max = format.apply(statistics.max());
		return min.equals(max) ? min : min + " \u2013 " + max;
	}
}
