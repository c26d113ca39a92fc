// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

/**
 * A number that is the sum of the numbers it holds, nested summaries included (e.g. total costs
 * over fixed, variable and capital costs).
 */
public class SummaryResultGroup extends ResultDoubleValue {

	public SummaryResultGroup(String id, DoubleFormats format) {
		super(id, null, format);
	}

	@Override
	public double value() {
		return children.stream().filter(ResultDoubleValue.class::isInstance).mapToDouble(c -> ((ResultDoubleValue) c).value()).sum();
	}
}
