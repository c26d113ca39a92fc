// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import com.quanotec.utils.container.Accumulator;

/** A link from one flow element to the next, with its current rate. */
public class FlowConnection<M> {

	private final FlowElement<M> prevElement;
	private final FlowElement<M> nextElement;
	/** Where the flow enters a conveyor, as a share of its length (0 for other elements). */
	final double relativeOffset;
	double rate;
	/** The amount of each material that flowed since the last update (set while the environment updates). */
	Accumulator<M> flowed = new Accumulator<>();

	FlowConnection(FlowElement<M> prevElement, FlowElement<M> nextElement, double relativeOffset) {
		this.prevElement = prevElement;
		this.nextElement = nextElement;
		this.relativeOffset = relativeOffset;
	}

	public FlowElement<M> getPrevElement() {
		return prevElement;
	}

	public FlowElement<M> getNextElement() {
		return nextElement;
	}

	public double getRate() {
		return rate;
	}

	/** The composition of the flow, as shares that sum to 1 (empty while nothing flows). */
	public Accumulator<M> getFlowProportions() {
		return prevElement.outflowProportions(this);
	}

	Accumulator<M> rateDescriptor() {
		return rate == 0 ? new Accumulator<>() : getFlowProportions().getMultiplied(rate);
	}
}
