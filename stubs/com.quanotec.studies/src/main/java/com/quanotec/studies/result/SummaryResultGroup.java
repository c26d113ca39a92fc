// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

/**
 * A group whose own value is the sum of the numbers it holds, nested summaries included.
 */
public class SummaryResultGroup extends ResultGroup implements ResultElement.DoubleValued {
	private final DoubleFormats format;

	public SummaryResultGroup(String id, DoubleFormats format) {
		super(id);
		this.format = format;
	}

	@Override
	public double value() {
		return children.stream().filter(DoubleValued.class::isInstance).mapToDouble(c -> ((DoubleValued) c).value()).sum();
	}

	public DoubleFormats format() {
		return format;
	}
}
