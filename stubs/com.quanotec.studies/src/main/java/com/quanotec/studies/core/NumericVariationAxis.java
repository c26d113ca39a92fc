// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

/**
 * An axis over a range of numbers.
 */
public interface NumericVariationAxis extends VariationAxis<Double> {
	@Override
	NumericVariationScope scope();
}
