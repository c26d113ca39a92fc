// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import com.quanotec.core.statistics.DistributionStatistics;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The results of several runs, with statistics of one value over them.
 */
public class ResultsList extends ArrayList<Result> {

	public ResultsList() {
	}

	public ResultsList(Collection<? extends Result> results) {
		super(results);
	}

	/** Statistics of the finite numbers found at the path; results without it are left out. */
	public DistributionStatistics distributionStatistics(ResultPath path) {
		DistributionStatistics statistics = new DistributionStatistics();
		for (Result result : this) {
			double value = result.getOrDefault(path, Double.NaN);
			if (Double.isFinite(value)) statistics.add(value);
		}
		return statistics;
	}
}
