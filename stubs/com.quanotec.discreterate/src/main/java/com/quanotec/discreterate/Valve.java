// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Passes the flow on, at no more than its maximum rate. */
public class Valve<M> extends FlowElement<M> {

	private double maxRate;
	private final List<Consumer<Valve<M>>> flowRateChangedHandlers = new ArrayList<>();

	public Valve(FlowEnvironment<M> environment, double maxRate) {
		super(environment, "Valve");
		this.maxRate = maxRate;
	}

	public double getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(double maxRate) {
		environment.update();
		this.maxRate = maxRate;
		environment.update();
	}

	/** The rate that flows through. */
	public double getRate() {
		return getOutflowRate();
	}

	public void addFlowRateChangedHandler(Consumer<Valve<M>> handler) {
		flowRateChangedHandlers.add(handler);
	}

	@Override
	double acceptanceCapacity() {
		return Math.min(maxRate, downstreamAcceptance());
	}

	@Override
	double supply() {
		return Math.min(maxRate, getInflowRate());
	}

	@Override
	void onOutflowRateChanged() {
		new ArrayList<>(flowRateChangedHandlers).forEach(h -> h.accept(this));
	}
}
