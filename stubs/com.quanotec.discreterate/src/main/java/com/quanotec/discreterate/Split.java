// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares what flows in among its outflow connections by its policy; a connection gets no more
 * than its fraction of the inflow (all of it unless set otherwise).
 */
public class Split<M> extends FlowElement<M> {

	private final FlowRateDistributionPolicy policy;
	private final Map<FlowConnection<M>, Double> fractions = new HashMap<>();

	public Split(FlowEnvironment<M> environment, FlowRateDistributionPolicy policy) {
		super(environment, "Split");
		this.policy = policy;
	}

	public FlowRateDistributionPolicy getPolicy() {
		return policy;
	}

	public double getOutflowRateFraction(FlowConnection<M> connection) {
		return fractions.getOrDefault(connection, 1.0);
	}

	public void setOutflowRateFraction(FlowConnection<M> connection, double fraction) {
		environment.update();
		fractions.put(connection, fraction);
		environment.update();
	}

	@Override
	double share(FlowConnection<M> connection, double supply) {
		return getOutflowRateFraction(connection) * supply;
	}

	@Override
	double acceptanceCapacity() {
		return downstreamAcceptance();
	}

	@Override
	double supply() {
		return getInflowRate();
	}
}
