// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate.flowstatistic;

import com.quanotec.discreterate.FlowElement;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

/**
 * Records, from its creation on, the cumulative inflow and outflow of a group of flow elements and
 * the material they hold.
 */
public class FlowStatistics<M> {

	private final List<FlowElement<M>> elements;
	private final FlowProfile<M> inflow = new FlowProfile<>();
	private final FlowProfile<M> outflow = new FlowProfile<>();
	private final FlowProfile<M> stock = new FlowProfile<>();

	public FlowStatistics(List<FlowElement<M>> elements) {
		this.elements = elements;
		record();
		elements.forEach(e -> e.addFlowChangedListener(this::record));
	}

	/** Records the rates from now on, and any change of the stock that did not come from them. */
	private void record() {
		double time = elements.getFirst().getEnvironment().engine().time();
		Accumulator<M> in = new Accumulator<>();
		Accumulator<M> out = new Accumulator<>();
		Accumulator<M> held = new Accumulator<>();
		for (FlowElement<M> e : elements) {
			in.add(e.inflowRateDescriptor());
			out.add(e.outflowRateDescriptor());
			held.add(e.getContentsDescriptor());
		}
		Accumulator<M> expected = stock.valueAt(time);
		stock.addStepChange(time, held.getDifference(expected));
		inflow.setRate(time, in);
		outflow.setRate(time, out);
		stock.setRate(time, in.getDifference(out));
	}

	public FlowProfile<M> inflowProfile() {
		return inflow;
	}

	public FlowProfile<M> outflowProfile() {
		return outflow;
	}

	public FlowProfile<M> stockProfile() {
		return stock;
	}
}
