// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.utils.container.Accumulator;

/** Material lying on a belt between two shares of its length. */
public class MaterialFragmentDescriptor<M> {

	final double beginRelativeOffset;
	final double endRelativeOffset;
	final Accumulator<M> amount;

	public MaterialFragmentDescriptor(double beginRelativeOffset, double endRelativeOffset, Accumulator<M> amount) {
		this.beginRelativeOffset = beginRelativeOffset;
		this.endRelativeOffset = endRelativeOffset;
		this.amount = amount;
	}
}
